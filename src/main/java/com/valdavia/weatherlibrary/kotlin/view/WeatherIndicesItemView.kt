/*
 * An expandable row that shows a weather index title and can reveal its description. When built as
 * clickable, each tap toggles between open and close. Opening shows the description group and
 * flips the arrow at once, then may play an animation resource on the text. Closing shrinks the
 * description and its side line from their current height to 0, and the companion handler hides
 * the group when that reaches 0. Both paths share the animating flag, so a tap during an animation
 * is ignored.
 */
package com.valdavia.weatherlibrary.kotlin.view

import android.animation.ValueAnimator
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import com.lantatix.fineadscreensdk.R
import app.ui.binding.IndicesItemBinding

class WeatherIndicesItemView (context: Context, clickable:Boolean) : FrameLayout(context) {
    var position: Int = 0
    private lateinit var binding: IndicesItemBinding
    /**
     * Whether the description is shown; onItemClick reads it to choose between open and close.
     */
    private var expanded: Boolean = false
    /**
     * Full description height, captured when closing starts; restored into the layout params once
     * the shrink reaches 0.
     */
    private var expandedHeight: Int = 0
    /**
     * Set when an animation starts and cleared when it ends; blocks taps and new animations in
     * between.
     */
    private var animating: Boolean = false

    init {
        this.setupViews(clickable)
    }

    fun setGroupList(group: ArrayList<WeatherIndicesItemView>?) {
        // The group is not used.
    }

    private fun setupViews(clickable: Boolean) {
        binding = IndicesItemBinding.inflate(LayoutInflater.from(context))
        // Clearing children first leaves the bound layout as the only child.
        removeAllViews()
        addView(binding.root)

        if (clickable) {
            binding.root.setOnClickListener{
                this.onItemClick(it)
            }
        } else {
            // A non-clickable row gets no listener, so its description and arrow stay hidden.
            binding.groupDesc.visibility = View.GONE
            binding.ivArrow.visibility = View.GONE
        }
    }

    private fun onItemClick(clickedView: View) {
        if (!animating) {
            if (!expanded) this.open(true)
            else    this.close(true)
        }
    }

    fun open(animate: Boolean) {
        // State and visibility change before any animation, so an open without animation is
        // already complete here.
        expanded = true

        binding.groupDesc.visibility = View.VISIBLE
        binding.ivArrow.rotation = 180f

        if (animate && !animating) {
            val animation = AnimationUtils.loadAnimation(
                context, R.anim.weather_indices_open_anim
            )
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    animating = true
                }

                override fun onAnimationEnd(animation: Animation?) {
                    animating = false
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
            binding.tvIndicesDesc.startAnimation(animation)
        }
    }

    fun close(animate: Boolean) {
        expanded = false
        // Read before shrinking so it holds the full height; for example, 120 px animates from 120
        // to 0 over 300 ms.
        expandedHeight = binding.tvIndicesDesc.height

        if (animate) {
            if (!animating) {
                val animator = ValueAnimator.ofInt(expandedHeight, 0)
                animator.duration = 300
                animator.addUpdateListener {
                    onHeightAnimationUpdate(this, it)
                }
                // Set before start, so taps during the shrink are ignored until the handler clears
                // it.
                animating = true
                animator.start()
            }
        } else {
            binding.groupDesc.visibility = View.GONE
            binding.ivArrow.rotation = 0f
        }
    }

    fun setIndicesTitle(indicesTitle: String?) {
        // A null or empty value keeps the text already shown.
        if (!TextUtils.isEmpty(indicesTitle)) {
            binding.tvIndicesTitle.text = indicesTitle
        }
    }

    fun setIndicesDesc(indicesDesc: String?) {
        if (!TextUtils.isEmpty(indicesDesc)) {
            binding.tvIndicesDesc.text = indicesDesc
        }
    }

    fun setIndicesColor(@ColorInt indicesColor: Int) {
        binding.tvIndicesTitle.setTextColor(indicesColor)
        binding.viewTitleLine.setBackgroundColor(indicesColor)
        binding.viewDescLine.setBackgroundColor(indicesColor)
    }

    companion object {
        // Shrinks the description while closing; once at 0 it hides the group and restores the height.
        private fun onHeightAnimationUpdate(
            itemView: WeatherIndicesItemView,
            animation: ValueAnimator
        ) {
            // ofInt produces Int frames, so the cast holds.
            val height: Int = animation.getAnimatedValue() as Int

            val param =  itemView.binding.tvIndicesDesc.layoutParams as ConstraintLayout.LayoutParams
            val lineParam = itemView.binding.viewDescLine.layoutParams as ConstraintLayout.LayoutParams

            param.height = height
            lineParam.height = height
            itemView.binding.tvIndicesDesc.layoutParams = param
            itemView.binding.viewDescLine.layoutParams = lineParam

            // The last frame lands on the end value 0, so this cleanup runs once the shrink
            // finishes; the restored heights go into the same params objects, so the row reopens
            // at full size.
            if (height == 0) {
                itemView.binding.groupDesc.visibility = View.GONE
                itemView.binding.ivArrow.rotation = 0f
                lineParam.height = itemView.expandedHeight
                param.height = itemView.expandedHeight
                itemView.animating = false
            }
        }
    }
}
