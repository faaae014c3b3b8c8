package app.ui.codtype

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseDialogFragment
import app.core.ViewIds
import app.database.dl.CardDL
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.model.Card

/**
 * Single-choice picker for a Card. The choice reaches onDone only when Done is pressed. Tapping a
 * row only moves the selection.
 */
class ChooseCodDialog : BaseDialogFragment() {
    private var cards = arrayListOf<Card>()
    var selectedCard: Card? = null
    var onDone: ((card: Card) -> Unit)? = null
    private val adapter = MultiTypeAdapter()
    override fun onStart() {
        super.onStart()
        try {
            dialog?.apply {
                setCanceledOnTouchOutside(false)
                window?.setLayout(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
                setCanceledOnTouchOutside(true)
            }
            isCancelable = false
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun getLayoutResId(): Int = R.layout.dialog_choose_cod

    override fun initViews() {
        try {
            loadCards()
            // A row is checked only when both cardID and cardName match the selection. A row with
            // the same ID but a different name shows unchecked.
            adapter.register(Card::class.java, CodTypeAdapter(checker = { card ->
                card.cardID == selectedCard?.cardID && card.cardName == selectedCard?.getCardName()
            }, onItemClick = {
                try {
                    selectedCard = it
                    // Full refresh, so the previously checked row clears and the tapped row fills.
                    adapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }

            }))
            adapter.setItems(cards)
            requireView().findViewById<RecyclerView>(ViewIds.rcvCODType).apply {
                layoutManager = LinearLayoutManager(this@ChooseCodDialog.context)
                setHasFixedSize(true)
                adapter = this@ChooseCodDialog.adapter
            }
            requireView().findViewById<TextView>(ViewIds.tvCancel).setOnClickListener {
                dismiss()
            }
            requireView().findViewById<TextView>(ViewIds.tvDone).setOnClickListener {
                // With no selection, such as an empty list, onDone is skipped but the dialog still
                // closes.
                selectedCard?.let { card ->
                    onDone?.invoke(card)
                }
                dismiss()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Order is transfer, then cash, then delivery cards, and the first entry is preselected.
     * Entries are appended without clearing, so each call adds them again.
     */
    fun loadCards() {
        cards.add(Card.initTransfer())
        cards.add(Card.initCash())
        cards.addAll(CardDL.getInstance().deliveryCards)
        selectedCard = cards.firstOrNull()
    }
}
