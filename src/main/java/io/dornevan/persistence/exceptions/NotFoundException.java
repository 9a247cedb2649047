package io.dornevan.persistence.exceptions;

/**
 * Erro para caso a entidade não seja encontrada.
 * 
 *
 */
public class NotFoundException extends RuntimeException {

    /**
     * Unchecked, so callers are not forced to declare or catch it.
     */
    public NotFoundException(String message){
        super(message);
    }

}
