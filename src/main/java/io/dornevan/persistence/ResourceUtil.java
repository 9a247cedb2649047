/*
 * Static helpers for loading classpath resources, a shared Gson configuration, blank-string
 * normalization and slicing a list into pages.
 */
package io.dornevan.persistence;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sankhya.util.ClasspathUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class ResourceUtil {

	/**
	 * Shared Gson that writes null fields as JSON null instead of leaving them out.
	 */
	public static final Gson GSON = new GsonBuilder().serializeNulls().create();
	
	private ResourceUtil() {
		// Construtor privado. Classe utilitária.
	}

	public static final InputStream getResourceAsStream(String path) throws Exception {
		return ClasspathUtils.getFirtResourceInputStream(path);
	}

	/**
	 * Same lookup, but a missing resource raises NullPointerException carrying the path instead of
	 * returning null.
	 */
	public static final InputStream getRequiredResourceAsStream(String path) throws Exception  {
		return Objects.requireNonNull(ClasspathUtils.getFirtResourceInputStream(path), "Recurso " + path +  " n\u00ef\u00bf\u00bdo encontrado!" );
	}
	
	/**
	 * Maps null, empty and whitespace-only strings to null and returns anything else unchanged.
	 */
	public static String notBlank(String s) {
		return StringUtils.isBlank(s) ? null : s;
	}
	
	/**
	 * Pages are 1-based. Page 3 with 10 per page over 25 items gives startIndex 20 and objectsQty
	 * 30, capped to 25, so subList(20, 25). A page past the end yields an empty list, page 1 or
	 * lower starts at 0, and the result is a view backed by list.
	 */
	public static <T> List<T> getPageFromList(Integer page, Integer itemsPerPage, List<T> list) {
		Integer startIndex = 0;
		Integer objectsQty = itemsPerPage;
        Integer finalIndex = 0;
        List<T> toReturn = new ArrayList<>();
       
        for (int i = 1; i < page; i++) {
        	startIndex = startIndex + itemsPerPage;
            objectsQty = objectsQty + itemsPerPage;
        }
       
        // if starting index is not smaller than size of the list then return blank list
        if (startIndex < list.size()) {
	        // set the objects quantity
	        if(objectsQty > list.size()) {
	        	objectsQty = list.size();
	        }
	       
	        finalIndex  = objectsQty;
	       
	        toReturn = list.subList(startIndex, finalIndex);
        }
       
        return toReturn;
	}
}
