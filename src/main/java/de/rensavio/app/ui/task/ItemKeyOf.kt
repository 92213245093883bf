package de.rensavio.app.ui.task

/** Stabiler LazyColumn-Key aus dem Domänen-Item. */
class ItemKeyOf(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * The index must lie within items; otherwise List.get throws IndexOutOfBoundsException.
     */
    override fun invoke(i: Int): Any = key(items[i])
}
