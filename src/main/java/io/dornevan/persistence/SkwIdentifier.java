/*
 * Base type for entity id classes; its private helper returns the class's own annotation whose
 * type equals the given class, or null.
 */
package io.dornevan.persistence;

import java.lang.annotation.Annotation;

public abstract class SkwIdentifier {
	
	private <ID> ID getDeclaredAnnotation(Class<? extends SkwIdentifier> classOfT) {
		Annotation[] pkAnnotations = classOfT.getDeclaredAnnotations();

		for (Annotation annotation : pkAnnotations) {
			if (classOfT.equals(annotation.annotationType())) {
				return (ID) annotation;
			}
		}
		
		return null;
	}


}
