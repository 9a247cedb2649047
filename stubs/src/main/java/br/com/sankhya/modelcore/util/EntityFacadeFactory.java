package br.com.sankhya.modelcore.util;

import br.com.sankhya.jape.EntityFacade;

/**
 * Stand-in for the host ERP's EntityFacadeFactory: both facades read and write the same database,
 * through the calling thread's JapeSession.
 */
public class EntityFacadeFactory {

	private static final EntityFacade FACADE = new EntityFacade();

	public static EntityFacade getDWFFacade() {
		return FACADE;
	}

	public static EntityFacade getCoreFacade() {
		return FACADE;
	}
}
