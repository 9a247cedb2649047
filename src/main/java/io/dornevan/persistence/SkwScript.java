/*
 * Base class for SQL scripts. A subclass has the Script annotation, which getMetadata reads, may
 * override oracle or msSql to supply SQL text, and holds an execution order. loadSQLFromResource
 * reads a resource stored beside a class's package into a string.
 */
package io.dornevan.persistence;

import io.dornevan.persistence.annotation.Script;
import io.dornevan.persistence.metadata.ScriptMetadata;

import java.io.File;
import java.io.InputStream;
import java.lang.annotation.Annotation;

public abstract class SkwScript {

	//Ordem de execucao
	private int order;
	
	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}
	
	public ScriptMetadata getMetadata() {
		Script script = getScriptMetadata();
		if (script != null)
			return ScriptMetadata.with(script);
		else
			throw new RuntimeException("Not a mapped script");
	}
	
	public String oracle() {
		return null;
	}
	
	public String msSql() {
		return null;
	}

	private Script getScriptMetadata() {
		return getDeclaredAnnotation(Script.class);
	}

	/**
	 * Only annotations declared on the concrete subclass itself are checked, so an annotation on a
	 * superclass is not found and getMetadata throws.
	 */
	private <T> T getDeclaredAnnotation(Class<T> classOfT) {
		Annotation[] fieldAnnotations = this.getClass().getDeclaredAnnotations();
		
		for(Annotation annotation : fieldAnnotations) {
			if (classOfT.equals(annotation.annotationType())) {
				return (T) annotation;
			}
		}

		return null;
	}
	
	public static String loadSQLFromResource(Class baseClass, String resourcePath) {
		// For example, package a.b and resource x.sql give a/b/x.sql. On Windows the backslash
		// separator is turned back into slashes.
		String path = baseClass.getPackage().getName().replace(".", File.separator) + File.separator + resourcePath;
		
		String nameSO = System.getProperty("os.name").toLowerCase();

	      if (nameSO.contains("win")) {
	    	  path = path.replace('\\', '/');
	       } 

		try (InputStream ddIS = ResourceUtil.getRequiredResourceAsStream(path)) {
			byte buf[] = new byte[1024];
			int readen;
			StringBuffer sqlBuf = new StringBuffer();
			while ((readen = ddIS.read(buf)) > 0) {
				// ISO-8859-1 maps each byte to one char, so splitting reads at 1024-byte
				// boundaries never cuts a character.
				sqlBuf.append(new String(buf, 0, readen, "ISO-8859-1"));
			}
			return sqlBuf.toString();
		} catch (Exception e) {
			// Any read failure, including a missing resource, is printed and rethrown.
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
}
