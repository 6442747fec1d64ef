package app.agenda.db

/**
 * Declares no members, so implementing it adds no methods or contract.
 */
interface AgendaSource {

}
