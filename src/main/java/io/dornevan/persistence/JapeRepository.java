/*
 * Empty abstract CrudRepository subtype that adds no members or behavior.
 */
package io.dornevan.persistence;

public abstract class JapeRepository<T extends SkwEntity<?, ?>, ID extends SkwIdentifier> extends CrudRepository<T, ID> {

}
