/*
 * Empty public class with no fields or methods; nothing runs here.
 */
package app;

public class DataBindingTriggerClass {
}
