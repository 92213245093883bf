/*
 * Adapts a per-item content-type function to an index-based lookup over items.
 */
package de.rensavio.app.ui.task

/** Content-Type für Slot-Recycling. */
class ItemContentTypeOf(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
