package io.dornevan.persistence.constants;

/**
 * Propriedades dos campos utilizadas no CW.
 * 
 *
 */
public class SkwFieldProperties {

	/**
	 * Keys meant for FieldProperty.name. The values are compared as exact, case-sensitive strings.
	 */
	public static final String UI_TAB_NAME = "UITabName";
	
	public static final String UI_GROUP_NAME = "UIGroupName";
	
	public static final String COMBOBOX = "combobox";
	
	public static final String NULLABLE = "nullable";
	
	public static final String READ_ONLY = "readOnly";
	
	public static final String REQUERIDO = "requerido";
	
	public static final String VISIVEL = "visivel";
	
	public static final String UI_TYPE = "UIType";
	
	/*
	 * Se o campo deve ser resetado na cópia de um registro 
	 */
	public static final String CLEAN_ON_COPY = "cleanOnCopy";
	
}
