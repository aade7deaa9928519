package de.zalriza.android.fritzapp.callhistory

import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.contacts.NameFormat
import app.contacts.PreferenceStore
import app.timeline.CallEntry
import app.timeline.CallEntry2
import app.timeline.ContactEntry
import app.timeline.FaxEntry
import callhistorybinding.CallHistoryFragmentBinding
import de.zalriza.android.core.boxconnection.FragmentCertificateConsentCallbacks
import de.zalriza.android.fritzapp.R
import de.zalriza.android.fritzapp.telephony.utils.OutgoingCallStarter

/**
 * The calls tab: lists the call history of the connected box (calls, answering machine messages,
 * faxes), newest first, as [CallHistoryViewModel] builds it from the box's call list.
 */
class CallHistoryFragment : Fragment() {

    private lateinit var viewModel: CallHistoryViewModel

    /** Plays the answering machine messages of the shown box. */
    private var tamPlayer: TamPlayer? = null

    /**
     * A tap plays (or pauses) an answering machine message and calls other entries' numbers back,
     * a long tap adds the number to the device's contacts.
     */
    private val adapter = EntryAdapter({ entry ->
        if (entry is CallEntry2) {
            val player = tamPlayer ?: TamPlayer(requireContext().applicationContext) { viewModel.boxId }.also { tamPlayer = it }
            if (player.isPlaying) player.pause() else player.play(entry)
            return@EntryAdapter
        }
        OutgoingCallStarter.startOutgoingIfPossible(parentFragmentManager, requireContext(), entry.partnerNumber, "call_history")
    }, { entry ->
        startActivity(
            Intent(ContactsContract.Intents.Insert.ACTION, ContactsContract.Contacts.CONTENT_URI)
                .putExtra(ContactsContract.Intents.Insert.PHONE, entry.partnerNumber)
        )
    })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<CallHistoryFragmentBinding>(
            inflater, CallHistoryLayoutIds.callHistoryLayoutId, container, false
        )
        binding.callHistoryList.layoutManager = LinearLayoutManager(inflater.context)
        binding.callHistoryList.adapter = adapter
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this)[CallHistoryViewModel::class.java]
        val contactFormat = PreferenceStore(requireContext()).getString("contact-format", NameFormat.default.toString())
        viewModel.load(
            CallHistoryLoadContext(
                requireContext().applicationContext, viewLifecycleOwner,
                FragmentCertificateConsentCallbacks(this), false, contactFormat
            ) { adapter.show(viewModel.historyItems.sortedByDescending { it.timestamp }) }
        )
    }

    override fun onDestroy() {
        tamPlayer?.release()
        tamPlayer = null
        super.onDestroy()
    }

    private class EntryAdapter(
        private val onCall: (ContactEntry) -> Unit,
        private val onAddContact: (ContactEntry) -> Unit
    ) : RecyclerView.Adapter<EntryHolder>() {
        var entries: List<ContactEntry> = emptyList()

        fun show(entries: List<ContactEntry>) {
            this.entries = entries
            notifyDataSetChanged()
        }

        override fun getItemCount() = entries.size

        override fun getItemViewType(position: Int) = entries[position].viewType

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            EntryHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

        override fun onBindViewHolder(holder: EntryHolder, position: Int) {
            val entry = entries[position]
            holder.bind(entry)
            holder.itemView.setOnClickListener { onCall(entry) }
            holder.itemView.setOnLongClickListener { onAddContact(entry); true }
        }
    }

    private class EntryHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val title: TextView = view.findViewById(R.id.entry_title)
        private val subtitle: TextView = view.findViewById(R.id.entry_subtitle)

        fun bind(entry: ContactEntry) {
            title.text = entry.partnerNumberName.ifEmpty { entry.partnerNumber }
            val kind = when (entry) {
                is CallEntry -> entry.answeringType.name
                is FaxEntry -> "FAX"
                else -> "TAM"
            }
            val time = DateUtils.formatDateTime(itemView.context, entry.timestamp, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME)
            subtitle.text = "$kind  $time"
        }
    }
}
