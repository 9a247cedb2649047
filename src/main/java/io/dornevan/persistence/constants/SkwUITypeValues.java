package io.dornevan.persistence.constants;

/**
 * Tipos utilizados em "UIType" no Data Dictionary para execução de tratamentos no CW.
 * 
 *
 */
public class SkwUITypeValues {
	
	/**
	 * Values for the UI_TYPE property. Like the keys above, they are case-sensitive strings.
	 */
	public static final String PHONE = "Phone";
	
	public static final String CGC_CPF = "CGC_CPF";
	
}
