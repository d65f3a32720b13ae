/*
 * Shows one of three states over its area: a loading spinner with a tip, a tip alone, or a tip
 * with a permission button. It switches between them by toggling the visibility of children
 * inflated from a layout. Every constructor inflates that layout, so each finder and setter below
 * can assume the children exist. The show methods make the view itself visible and set all three
 * children, so they can be called in any order. hide only removes the whole view from layout and
 * leaves the children as they were.
 */
package com.welrira.media.pickerplug.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.welrira.media.pickerplug.R

class LoadingView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        // Passing this with attachToRoot set to true adds the inflated children straight into this
        // layout, which the findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.media_picker_loading_view, this, true)
    }

    fun setProgressColor(color: Int) {
        // Tints only the indeterminate drawable, so the spinner shown by showLoading picks up the
        // color.
        findViewById<ProgressBar>(R.id.mediaPicker_progress).indeterminateTintList = ColorStateList.valueOf(color)
    }

    fun setTipColor(color: Int) {
        findViewById<TextView>(R.id.mediaPicker_tip).setTextColor(color)
    }

    fun setPermissionBtnColor(color: Int) {
        findViewById<QMUIRoundButton>(R.id.mediaPicker_permission).setTextColor(color)
    }

    fun setPermissionBtnBorderColor(color: Int) {
        findViewById<QMUIRoundButton>(R.id.mediaPicker_permission).setStrokeColors(ColorStateList.valueOf(color))
    }

    fun hide() {
        this.visibility = View.GONE
    }

    /**
     * Uses a fixed tip text, replacing any text left behind by showTip or showPermission.
     */
    fun showLoading() {
        this.visibility = View.VISIBLE
        findViewById<TextView>(R.id.mediaPicker_tip).apply {
            text = "正在加载"
            visibility = View.VISIBLE
        }
        findViewById<ProgressBar>(R.id.mediaPicker_progress).apply {
            visibility = View.VISIBLE
        }
        findViewById<QMUIRoundButton>(R.id.mediaPicker_permission).apply {
            visibility = View.GONE
        }
    }

    fun showTip(tip: String) {
        this.visibility = View.VISIBLE
        findViewById<TextView>(R.id.mediaPicker_tip).apply {
            text = tip
            visibility = View.VISIBLE
        }
        findViewById<ProgressBar>(R.id.mediaPicker_progress).apply {
            visibility = View.GONE
        }
        findViewById<QMUIRoundButton>(R.id.mediaPicker_permission).apply {
            visibility = View.GONE
        }
    }

    fun showPermission() {
        this.visibility = View.VISIBLE
        findViewById<TextView>(R.id.mediaPicker_tip).apply {
            text = "无法访问本地存储"
            visibility = View.VISIBLE
        }
        findViewById<QMUIRoundButton>(R.id.mediaPicker_permission).apply {
            visibility = View.VISIBLE
        }
        findViewById<ProgressBar>(R.id.mediaPicker_progress).apply {
            visibility = View.GONE
        }
    }

    /**
     * The listener stays on the button across state changes, but the button can only be tapped
     * while showPermission has made it visible.
     */
    fun setPermissionBtnClickListener(listener: OnClickListener) {
        findViewById<QMUIRoundButton>(R.id.mediaPicker_permission).apply {
            setOnClickListener(listener)
        }
    }
}
