/*
 * Declares a public class with no fields, methods or constructors.
 */
package app.agenda.db;

public class AgendaMarker {
}
