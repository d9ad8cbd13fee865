/*
 * Maps a product-model id string to a numeric terminal code, returned as a string, by testing the
 * id against a chain of substrings and taking the first match. The result is kept in a static
 * field, so the first call with a non-null id decides the code for the rest of the process.
 * SystemInfoImpl passes in the persisted model id. Because a longer pattern often contains a
 * shorter one, the order of the tests is part of the mapping.
 */
package com.ixraren.plugins.framework.core;

public  class ModelNoHelper {


	/**
	 * Terminal codes are distinct decimal strings, but they are not in declaration order and some
	 * numbers in the range are not assigned here. A new code must be checked against every
	 * existing value, not only the last one declared.
	 */
	public  static final String TERMINAL_NAME_PPBOXMINI = "1";
	public  static final String TERMINAL_NAME_PPBOX1S = "2";
	public  static final String TERMINAL_NAME_SMARTTV = "3";
	public  static final String TERMINAL_NAME_DEFAULT = "4";
	public  static final String TERMINAL_NAME_50P = "5";
	public  static final String TERMINAL_NAME_PPBOX_4K = "6";
	public  static final String TERMINAL_NAME_55P = "7";
	public  static final String TERMINAL_NAME_UNDERWRITING = "8";
	public  static final String TERMINAL_NAME_55T = "9";
	public  static final String TERMINAL_NAME_43P = "10";
	public  static final String TERMINAL_NAME_55P_PRO = "11";
	public  static final String TERMINAL_NAME_32C2 = "12";
	public  static final String TERMINAL_NAME_40C2 = "13";
	public  static final String TERMINAL_NAME_50C2 = "14";
	public  static final String TERMINAL_NAME_49P2 = "15";
	public  static final String TERMINAL_NAME_65POLED = "16";
	public  static final String TERMINAL_NAME_43P_PRO = "17";
	public  static final String TERMINAL_NAME_50C2S = "19";
	public  static final String TERMINAL_NAME_50C2S_4K = "20";
	public  static final String TERMINAL_NAME_43P1S = "21";
	public  static final String TERMINAL_NAME_55P1S = "22";
	public  static final String TERMINAL_NAME_40C2_SKY = "23";
	public  static final String TERMINAL_NAME_43P1SSN = "24";
	public  static final String TERMINAL_NAME_43P1SH = "25";
	public  static final String TERMINAL_NAME_43P1S_4K = "30";
	public  static final String TERMINAL_NAME_55T2 = "27";
    public  static final String TERMINAL_NAME_65T2 = "29";
    public  static final String TERMINAL_NAME_65C2 = "28";


/**
 * These codes and the K-series below are matched by bare model substrings with no prefix, in the
 * last branches of getModelNo.
 */
public  static final String TERMINAL_NAME_N55U27 = "38";
public  static final String TERMINAL_NAME_N55U07 = "33";
public  static final String TERMINAL_NAME_N50U07 = "50";
public  static final String TERMINAL_NAME_N43F272 = "39";
public  static final String TERMINAL_NAME_N43F271 = "41";
public  static final String TERMINAL_NAME_N40F27 = "42";
public  static final String TERMINAL_NAME_N50U27="43";
public  static final String TERMINAL_NAME_N55U37="44";
public  static final String TERMINAL_NAME_N43F372="45";
public  static final String TERMINAL_NAME_N43F371="46";
public  static final String TERMINAL_NAME_N40F37="47";
public  static final String TERMINAL_NAME_N50U37="48";
public  static final String TERMINAL_NAME_N43U27="51";
public  static final String TERMINAL_NAME_N55U17="49";
	public  static final String TERMINAL_NAME_K40F27="52";
	public  static final String TERMINAL_NAME_K40U27="53";
	public  static final String TERMINAL_NAME_K43F27="54";
	public  static final String TERMINAL_NAME_K43U27="55";
	public  static final String TERMINAL_NAME_K49U27="56";
	public  static final String TERMINAL_NAME_K55U27="57";
	public  static final String TERMINAL_NAME_K65U27="58";
/**
 * APK and launcher start-type codes reuse values that terminal codes also use. For example,
 * APK_NAME_LAUNCHER and TERMINAL_NAME_PPBOXMINI are both 1, so a value alone does not show which
 * group it came from.
 */
public  static final String APK_NAME_LAUNCHER = "1";
public  static final String APK_NAME_HILAUNCHER = "8";
public  static final String APK_NAME_MCAN = "9";
public  static final String APK_NAME_CABBAGE = "10";
public  static final String LAUNCHER_STARTTYPE_ACTIVE = "0";
public  static final String LAUNCHER_STARTTYPE_NOTIFY = "1";
	
/**
 * Stays null until a call with a non-null id. After that it is never reset.
 */
private static String modelNo = null;

	/**
	 * Returns the cached code if there is one and ignores the argument. With no cache and a null
	 * id, it returns null and leaves the cache empty, so a later call can still resolve.
	 */
	public static String getModelNo(String product_modelId) {
		if (modelNo == null) {
			if(product_modelId!=null){
			try {
				// The first three tests are case-sensitive against lowercase substrings. Every
				// later test upper-cases the id first, so those patterns match the id in any
				// letter case.
				if (product_modelId.contains("ppbox1s")) {
					modelNo = TERMINAL_NAME_PPBOX1S;
				} else if (product_modelId.contains("ppboxmini")) {
					modelNo = TERMINAL_NAME_PPBOXMINI;
				} else if (product_modelId.contains("smarttv")) {
					modelNo = TERMINAL_NAME_SMARTTV;
				}else if(product_modelId.toUpperCase().contains("PPTV_55PPRO")){
				modelNo = TERMINAL_NAME_55P_PRO;
				}else if(product_modelId.toUpperCase().contains("PPTV_55P1S")){
					modelNo = TERMINAL_NAME_55P1S;
			}
				else if(product_modelId.toUpperCase().contains("PR_CVT_55P")||product_modelId.toUpperCase().contains("PPTV_55P")){
					modelNo = TERMINAL_NAME_55P;
				}
				else if (product_modelId.toUpperCase().contains("PPTV_43PPRO") ) {
						modelNo = TERMINAL_NAME_43P_PRO;
					} else if (product_modelId.toUpperCase().contains("PPTV_43P1SSN") ) {
						modelNo = TERMINAL_NAME_43P1SSN;

					} else if (product_modelId.toUpperCase().contains("PPTV_65C2") ) {
						modelNo = TERMINAL_NAME_65C2;

 					} else if (product_modelId.toUpperCase().contains("PPTV_43P1SH") ) {
					modelNo = TERMINAL_NAME_43P1SH;

					} else if (product_modelId.toUpperCase().contains("PPTV_43P1S4K") ) {
						modelNo = TERMINAL_NAME_43P1S_4K;

					} else if (product_modelId.toUpperCase().contains("PPTV_43P1S") ) {
					modelNo = TERMINAL_NAME_43P1S;
					} else if(product_modelId.toUpperCase().contains("PPTV_43P")){
					modelNo = TERMINAL_NAME_43P;
				}else if(product_modelId.toUpperCase().contains("PR_CVT")||product_modelId.toUpperCase().contains("PPTV_50P")){
					modelNo = TERMINAL_NAME_50P;
				} else if(product_modelId.toUpperCase().contains("PPTV_55T2")){
    				modelNo = TERMINAL_NAME_55T2;
					} else if(product_modelId.toUpperCase().contains("PPTV_55T")){
					modelNo = TERMINAL_NAME_55T;
				}else if(product_modelId.toUpperCase().contains("PPBOX_4K")){
					modelNo = TERMINAL_NAME_PPBOX_4K;
                    }else if(product_modelId.toUpperCase().contains("PPTV_CVTE32C2")){
                        modelNo = TERMINAL_NAME_32C2;
				}else if(product_modelId.toUpperCase().contains("PPTV_40C2SKY")){
					modelNo = TERMINAL_NAME_40C2_SKY;
				}else if(product_modelId.toUpperCase().contains("PPTV_CVTE40C2")){
                    modelNo = TERMINAL_NAME_40C2;
                    } else if(product_modelId.toUpperCase().contains("PPTV_50C2S4K")){
                    modelNo = TERMINAL_NAME_50C2S_4K;
                }else if(product_modelId.toUpperCase().contains("PPTV_50C2S")){
                    modelNo = TERMINAL_NAME_50C2S;
                }else if(product_modelId.toUpperCase().contains("PPTV_50C2")){
                    modelNo = TERMINAL_NAME_50C2;
                }else if(product_modelId.toUpperCase().contains("PPTV_49P2")){
                    modelNo = TERMINAL_NAME_49P2;
                }else if (product_modelId.toUpperCase().contains("PPTV_65T2") ) {
					modelNo = TERMINAL_NAME_65T2;

 				}else if (product_modelId.toUpperCase().contains("PR_LE39P01")||product_modelId.toUpperCase().contains("LE_55P01")) {
				modelNo = TERMINAL_NAME_UNDERWRITING;
			}	else if(product_modelId.toUpperCase().contains("N55U27")){
					modelNo = TERMINAL_NAME_N55U27;
				}	else if(product_modelId.toUpperCase().contains("N55U07")){
					modelNo = TERMINAL_NAME_N55U07;
				}else if (product_modelId.toUpperCase().contains("N55U17")) {
					modelNo = TERMINAL_NAME_N55U17;
				}else if (product_modelId.toUpperCase().contains("N50U07")) {
					modelNo = TERMINAL_NAME_N50U07;
				}	else if (product_modelId.toUpperCase().contains("N43F2721")) {
					modelNo = TERMINAL_NAME_N43F271;
				}	else if (product_modelId.toUpperCase().contains("N43F272")) {
					modelNo = TERMINAL_NAME_N43F272;
				}	else if(product_modelId.toUpperCase().contains("N40F27")){
					modelNo = TERMINAL_NAME_N40F27;
				}else if(product_modelId.toUpperCase().contains("N50U27")){
					modelNo = TERMINAL_NAME_N50U27;
				}	 else if(product_modelId.toUpperCase().contains("N55U37")){
					modelNo = TERMINAL_NAME_N55U37;
				}	 else if(product_modelId.toUpperCase().contains("N43F372")) {
					modelNo = TERMINAL_NAME_N43F372;
				}	 else if(product_modelId.toUpperCase().contains("N43F371")){
					modelNo = TERMINAL_NAME_N43F371;
				}	else if(product_modelId.toUpperCase().contains("N40F37")){
					modelNo = TERMINAL_NAME_N40F37;
				}	else if(product_modelId.toUpperCase().contains("N50U37")){
					modelNo = TERMINAL_NAME_N50U37;
				}	 else if(product_modelId.toUpperCase().contains("N43U27")){
					modelNo = TERMINAL_NAME_N43U27;
				}
				else if(product_modelId.toUpperCase().contains("K40F27")){
					modelNo = TERMINAL_NAME_K40F27;
				}else if(product_modelId.toUpperCase().contains("K40U27")){
					modelNo = TERMINAL_NAME_K40U27;
				}else if(product_modelId.toUpperCase().contains("K43F27")){
					modelNo = TERMINAL_NAME_K43F27;
				}else if(product_modelId.toUpperCase().contains("K43U27")){
					modelNo = TERMINAL_NAME_K43U27;
				}
				else if(product_modelId.toUpperCase().contains("K49U27")){
					modelNo = TERMINAL_NAME_K49U27;
				}else if(product_modelId.toUpperCase().contains("K55U27")){
					modelNo = TERMINAL_NAME_K55U27;
				}else if(product_modelId.toUpperCase().contains("K65U27")){
					modelNo = TERMINAL_NAME_K65U27;
				}
				 else {
				modelNo = TERMINAL_NAME_DEFAULT;
			} }catch (Exception e) {
				modelNo = TERMINAL_NAME_DEFAULT;
			}
			}
		}
		return modelNo;
	}
	
	
	
	
	
}
