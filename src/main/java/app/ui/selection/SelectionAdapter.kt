/*
 * Binds each item to one row holding a selection view and forwards taps on the row, its icon, icon
 * title, dropdown and clear areas through itemAction. The holder wires its listeners once, when it
 * is created, and each later bind only swaps the item those listeners read. Binding copies the
 * item's flags and texts into the selection view, colors the row by isVisible, and may play a
 * one-time highlight that consumes the item's isRequired flag.
 */
package app.ui.selection

import android.graphics.drawable.TransitionDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.ExceptionLogger
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.MSSelectionView
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

/**
 * Adapter for FieldStyle rows. Each click is reported through itemAction together with the
 * FieldAccessory that was tapped.
 */
class SelectionAdapter<T : FieldStyle> : BaseRecyclerAdapter<T, SelectionAdapter<T>.SelectionViewHolder>() {

	/**
	 * When null, every tap is ignored; the View passed is usually the tapped view, except for
	 * dropdown taps.
	 */
	var itemAction: ((data: T, viewId: FieldAccessory, view: View) -> Unit)? = null

	/**
	 * Failures are logged and swallowed, so a row whose bind throws partway keeps whatever was
	 * already set.
	 */
	override fun bindViewHolder(holder: SelectionViewHolder, item: T) {
		try {
			holder.bindItem(item)
		} catch (e: Exception) {
			ExceptionLogger.logException(e)
		}
	}

	override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): SelectionViewHolder {
		val view = inflater.inflate(R.layout.item_common_selection_view, parent, false)
		return SelectionViewHolder(view)
	}

	/**
	 * Inner, so listeners read the adapter's current itemAction at tap time rather than a copy
	 * from creation.
	 */
	inner class SelectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

		/**
		 * Null until the first bindItem, so a tap before binding does nothing.
		 */
		private var item: T? = null

		init {

			itemView.findViewById<MSSelectionView>(ViewIds.svInput)?.apply {
				setOnClickListener {
					try {
						item?.let { item -> itemAction?.invoke(item, FieldAccessory.VIEW, it) }
						// Runs after the callback, and only for taps on the whole selection view.
						ViewUtils.instance.disableForDelay(it)
					} catch (e: Exception) {
						ExceptionLogger.logException(e)
					}
				}
			}

			itemView.findViewById<MSSelectionView>(ViewIds.svInput)?.apply {
				setIconClickListener(View.OnClickListener {
					item?.let { item -> itemAction?.invoke(item, FieldAccessory.ICON, it) }
				})
			}

			itemView.findViewById<MSSelectionView>(ViewIds.svInput)?.apply {
				findViewCached<FrameLayout>(ViewIds.frDropDown)?.setOnClickListener {
					// Reports the selection view when it is found, otherwise the tapped dropdown
					// frame.
					item?.let { item -> itemAction?.invoke(item, FieldAccessory.DROPDOWN, itemView.findViewById<MSSelectionView>(ViewIds.svInput) ?: it) }
				}
			}

			itemView.findViewById<MSSelectionView>(ViewIds.svInput)?.apply {
				findViewCached<FrameLayout>(ViewIds.frClear)?.setOnClickListener {
					itemView.findViewById<MSSelectionView>(ViewIds.svInput)?.apply {
						// Reset runs before the callback, so the handler sees the view already
						// cleared.
						this.reset()
					}
					item?.let { item -> itemAction?.invoke(item, FieldAccessory.CLEAR, it) }
				}
			}

			itemView.findViewById<MSSelectionView>(ViewIds.svInput)?.apply {
				setIconTitleClickListener(View.OnClickListener {
					item?.let { item -> itemAction?.invoke(item, FieldAccessory.ICON_TITLE, it) }
				})
			}
		}

		// Plays the highlight transition once and clears the flag.
		private fun highlight(column: FieldStyle) {

			try {
				// isRequired works as a one-shot flag: it is cleared on the item itself, so
				// rebinding the same item later does not replay the highlight.
				if (column.isRequired) {
					column.isRequired = false
					itemView.setBackgroundResource(R.drawable.bg_high_light)

					val ld = itemView.background
					// Only a TransitionDrawable animates; any other drawable still replaces the
					// background, without animation.
					if (ld is TransitionDrawable) {
						ld.startTransition(1000)
						ld.reverseTransition(1500)
					}
				}
			} catch (e: Exception) {
				ExceptionLogger.logException(e)
			}

		}

		fun bindItem(item: T) {
			// Stored first so the listeners set in init report this item from now on.
			this.item = item
			item.let {
				itemView.findViewById<MSSelectionView>(ViewIds.svInput)?.apply {
					setRequire(it.isMultiLine)
				}

				itemView.findViewById<MSSelectionView>(ViewIds.svInput)?.apply {
					setShowDropDown(it.isEditable)
				}

				itemView.findViewById<MSSelectionView>(ViewIds.svInput)?.apply {
					setShowClear(it.isClearable)
				}

				itemView.findViewById<MSSelectionView>(ViewIds.svInput)?.apply {
					description = it.title ?: ""
				}

				itemView.findViewById<MSSelectionView>(ViewIds.svInput)?.apply {
					hint = it.description ?: ""
				}

				itemView.findViewById<MSSelectionView>(ViewIds.svInput)?.apply {
					setText(it.hint ?: "")
				}

				itemView.findViewById<MSSelectionView>(ViewIds.svInput)?.apply {
					setIconResource(it.maxLength)
				}

				itemView.findViewById<MSSelectionView>(ViewIds.svInput)?.apply {
					setIconTitleResource(it.minLines)
				}

				itemView.findViewById<MSSelectionView>(ViewIds.svInput)?.apply {
					// isVisible enables the whole view and the dropdown frame, while isEnabled
					// only controls the icon frame.
					setEnabled(it.isVisible)
				}

				itemView.findViewById<MSSelectionView>(ViewIds.svInput)?.apply {
					findViewCached<FrameLayout>(ViewIds.frIcon)?.isEnabled = it.isEnabled
				}

				itemView.findViewById<MSSelectionView>(ViewIds.svInput)?.apply {
					findViewCached<FrameLayout>(ViewIds.frDropDown)?.isEnabled = it.isVisible
				}

				itemView.findViewById<MSSelectionView>(ViewIds.svInput)?.apply {
					maxLines = it.inputType
				}

				if (it.isVisible) {
					itemView.setBackgroundColor(ResourceUtils.getColor(vn.com.cyretro.ismaclibrary.R.color.white))
				} else {
					itemView.setBackgroundColor(ResourceUtils.getColor(R.color.colorGrayCommon))
				}
				// Runs after the background color is set, so a highlight replaces the white or
				// gray color.
				highlight(it)
			}
		}
	}
}
