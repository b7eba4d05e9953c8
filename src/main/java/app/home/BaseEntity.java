/*
 * Abstract class with no fields or methods, so it carries no behaviour.
 */
package app.home;

public abstract class BaseEntity {
}
