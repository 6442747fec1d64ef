/*
 * Shows a full-width bottom dialog listing directories as a single-choice list and reports the
 * chosen one. setupViews builds a MoveToAdapter from directories, highlights selectedDirectory,
 * and wires cancel, complete and row taps. selectedDirectory is the shared state: row taps
 * overwrite it along with the adapter's highlight, and the complete action hands it to listener
 * before dismissing. Both directories and selectedDirectory are read only in setupViews, so they
 * must be set first.
 */
package app.notes.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.base.BaseDialogFragment
import app.base.adapter.BaseListAdapter
import app.core.click.DebouncedClickListener
import app.notes.adapter.MoveToAdapter
import app.notes.model.DirectoryItem
import app.resource.ResourceUtils
import app.ui.binding.RecyclerHeaderBinding
import app.util.getScreenWidth
import zalnevan.calendar.R

class NoteMoveToDialog : BaseDialogFragment<ViewBinding>() {

    /**
     * The directories shown in the list; read once, in setupViews.
     */
    var directories: List<DirectoryItem>? = null

    /**
     * Created in setupViews and null before then.
     */
    var adapter: MoveToAdapter? = null

    /**
     * Id of the selected directory, taken from DirectoryItem.entity.id rather than directoryId. An
     * initial value preselects that row, and null means nothing is chosen.
     */
    var selectedDirectory: String? = null

    /**
     * 目录选择结果回调。
     */
    var listener : NoteMoveToListener? = null

    /**
     * Spans the full screen width.
     */
    override fun getDialogWidth(): Int = getScreenWidth()

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        add: Boolean
    ): ViewBinding {
        val root = inflater.inflate(R.layout.notes_move_to_dialog_view, container, false)
        if (add) {
            // The view is inflated detached and attached manually only when add is true. container
            // must then be non-null.
            container!!.addView(root)
        }
        // 逐个查找布局中的控件，缺失时抛出异常
        var missingId = R.id.nmtd_cancel_view
        val cancelView = root.findViewById<ImageView>(R.id.nmtd_cancel_view)
        if (cancelView != null) {
            missingId = R.id.nmtd_complete_view
            val completeView = root.findViewById<TextView>(R.id.nmtd_complete_view)
            if (completeView != null) {
                missingId = R.id.nmtd_recycler_view
                val recyclerView = root.findViewById<RecyclerView>(R.id.nmtd_recycler_view)
                if (recyclerView != null) {
                    missingId = R.id.nmtd_title_bar_layout
                    val titleBarLayout = root.findViewById<RelativeLayout>(R.id.nmtd_title_bar_layout)
                    if (titleBarLayout != null) {
                        missingId = R.id.nmtd_title_divider_view
                        val dividerView = root.findViewById<View>(R.id.nmtd_title_divider_view)
                        if (dividerView != null) {
                            missingId = R.id.nmtd_title_view
                            val titleView = root.findViewById<TextView>(R.id.nmtd_title_view)
                            if (titleView != null) {
                                return RecyclerHeaderBinding(
                                    root as ConstraintLayout, cancelView, completeView, recyclerView,
                                    titleBarLayout, dividerView, titleView
                                )
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message names the first missing view.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        val binding = this.binding as RecyclerHeaderBinding
        val context = requireContext()
        // The selection is copied into the adapter before it is attached, so the first layout
        // already shows the highlight.
        adapter  = MoveToAdapter(context, directories)
        adapter?.selectedTitle = selectedDirectory
        adapter?.notifyDataSetChanged()
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(getContext())
        val itemDecoration = DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL)
        // The custom divider is applied only when the drawable resolves; otherwise the decoration
        // keeps its default.
        val divider = ResourceUtils.getDrawable2(R.drawable.app_common_recycler_divider)
        if (divider != null) {
            itemDecoration.setDrawable(divider)
        }
        binding.recyclerView.addItemDecoration(itemDecoration)
        binding.icon.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                dismissSafely()
            }
        })
        binding.title.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                // Reports before dismissing. The value may be null if no row was tapped and none
                // was preset.
                listener?.onDirectoryChosen(selectedDirectory)
                dismissSafely()
            }
        })
        adapter?.itemClickListener = object : BaseListAdapter.OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                // A row whose item or entity is null sets the selection to null. The whole list is
                // refreshed so the old highlight clears as the new one is drawn.
                selectedDirectory = adapter?.getItem(position)?.entity?.id
                adapter?.selectedTitle = selectedDirectory
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Equivalent to assigning listener directly.
     */
    fun setOnNotesMoveToEvent(listener: NoteMoveToListener?) {
        this.listener = listener
    }

    override fun getWindowAnimations(): Int  = R.style.PickerWindowAnimation

    /**
     * Combined with full width and the picker animation style, bottom gravity places the dialog
     * along the screen's lower edge.
     */
    override fun getGravity(): Int = Gravity.BOTTOM

    fun interface NoteMoveToListener {
        fun onDirectoryChosen(directory: String?)
    }

}
