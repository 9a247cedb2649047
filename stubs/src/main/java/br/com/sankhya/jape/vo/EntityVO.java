package br.com.sankhya.jape.vo;

/**
 * Stand-in for the host ERP's value object type: a marker, implemented by DynamicVO.
 */
public interface EntityVO {

}
