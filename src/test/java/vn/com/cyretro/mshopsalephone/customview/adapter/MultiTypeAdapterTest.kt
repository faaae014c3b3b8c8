/*
 * Tests MultiTypeAdapter, which picks a binder for each item by the item's class. The cases cover
 * registration per class, a group of binders for one class chosen by a BinderLinker, and falling
 * back to a superclass binder. They also cover an ItemList that grows after the adapter is built.
 * PrefixBinder draws each item as a prefix plus its text, so the text read back through textAt
 * shows which binder ran.
 */
package vn.com.cyretro.mshopsalephone.customview.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Runs on a plain Application: the adapter needs no part of the app's own start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MultiTypeAdapterTest {

    /**
     * The holder's whole view is the TextView, so bindViewHolder and textAt reach the text
     * directly.
     */
    private class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    /** Draws an item as its [prefix] followed by the item. */
    private open class PrefixBinder<T>(private val prefix: String) : BaseRecyclerAdapter<T, Holder>() {
        override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder =
            Holder(TextView(parent.context))

        override fun bindViewHolder(holder: Holder, item: T) {
            holder.text.text = prefix + item
        }
    }

    /**
     * Two subclasses that differ only by prefix, giving the linker two distinct classes to name.
     */
    private class RowHeaderBinder : PrefixBinder<Row>("header:")

    private class RowDividerBinder : PrefixBinder<Row>("divider:")

    private enum class Row { HEADER, DIVIDER }

    /**
     * toString returns the name, which PrefixBinder appends after the prefix.
     */
    private open class Animal(val name: String) {
        override fun toString() = name
    }

    private class Cat : Animal("cat")

    private val parent = FrameLayout(RuntimeEnvironment.getApplication())

    /**
     * Goes through the adapter as RecyclerView would: the view type for the position, a new holder
     * of that type, then binding. The cast holds because every binder here creates a Holder.
     */
    private fun textAt(adapter: MultiTypeAdapter, position: Int): String {
        val holder = adapter.createViewHolder(parent, adapter.getItemViewType(position))
        adapter.onBindViewHolder(holder, position)
        return (holder as Holder).text.text.toString()
    }

    @Test
    fun eachRowIsDrawnByTheBinderOfItsClass() {
        // The 1 is boxed to Integer in the list, so the registration below uses
        // Int::class.javaObjectType rather than the primitive int class.
        val items = ItemList(listOf("a", 1, "b"))
        val adapter = MultiTypeAdapter(items)
            .register(String::class.java, PrefixBinder<String>("s:"))
            .register(Int::class.javaObjectType, PrefixBinder<Int>("i:"))

        assertEquals(3, adapter.itemCount)
        assertEquals("s:a", textAt(adapter, 0))
        assertEquals("i:1", textAt(adapter, 1))
        assertEquals("s:b", textAt(adapter, 2))
        // Items of the same class share one view type, and different classes get different ones.
        assertEquals(adapter.getItemViewType(0), adapter.getItemViewType(2))
        assertNotEquals(adapter.getItemViewType(0), adapter.getItemViewType(1))
    }

    @Test
    fun theListIsKeptByReference() {
        val items = ItemList()
        val adapter = MultiTypeAdapter(items)
        // The type argument names the class, and the empty prefix makes the drawn text the item
        // itself.
        adapter.register<String>(PrefixBinder<String>(""))
        // Added after the adapter was built; an itemCount of 1 shows the adapter reads this same
        // list, not a copy.
        items.add("late")

        assertEquals(1, adapter.itemCount)
        assertEquals("late", textAt(adapter, 0))
    }

    @Test
    fun aLinkerPicksOneBinderOfAGroupPerItem() {
        val adapter = MultiTypeAdapter(ItemList(listOf(Row.HEADER, Row.DIVIDER)))
        // Both binders are registered for Row; for each item, the linker returns the Class of the
        // binder to use.
        adapter.registerGroup(Row::class.java)
            .bindTo(RowHeaderBinder(), RowDividerBinder())
            .withLinker(object : BinderLinker<Row> {
                override fun link(position: Int, item: Row): Class<out ItemBinder<Row, *>> =
                    if (item == Row.HEADER) RowHeaderBinder::class.java else RowDividerBinder::class.java
            })

        assertEquals("header:HEADER", textAt(adapter, 0))
        assertEquals("divider:DIVIDER", textAt(adapter, 1))
    }

    @Test
    fun anUnregisteredSubclassUsesTheBinderOfItsSuperclass() {
        // Only Animal is registered, and a Cat item is drawn by Animal's binder.
        val adapter = MultiTypeAdapter(ItemList(listOf(Cat())))
        adapter.register(Animal::class.java, PrefixBinder<Animal>("animal:"))

        assertEquals("animal:cat", textAt(adapter, 0))
    }
}
