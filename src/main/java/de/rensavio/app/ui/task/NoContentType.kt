package de.rensavio.app.ui.task

/** Standard-contentType für [items]: immer null. */
object NoContentType : (Any?) -> Any? {
    /**
     * Returning null puts every item into one shared content type.
     */
    override fun invoke(item: Any?): Any? = null
}
