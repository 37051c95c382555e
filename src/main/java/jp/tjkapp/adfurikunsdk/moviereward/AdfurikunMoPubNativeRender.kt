/*
 * Renders a native ad into views for the MoPub native pipeline: createAdView inflates the layout
 * whose id the ViewBinder holds, and renderAdView then finds or creates a holder for that view,
 * swaps the view's children for the ad's own native view, makes it visible and applies the
 * binder's extra resource ids. Holders are cached in a WeakHashMap keyed by view, so a view reused
 * for a later ad keeps its holder, and the entry can drop once nothing else references the view.
 * ViewBinder is built through its Builder, which collects the layout id and a map of extra names
 * to resource ids.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mopub.nativeads.BaseNativeAd
import com.mopub.nativeads.MoPubAdRenderer
import com.mopub.nativeads.NativeRendererHelper
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMoPubNativeAd.MoPubNative
import java.util.WeakHashMap

/**
 * The binder is fixed at construction and shared by every view this renderer inflates or fills.
 */
internal class AdfurikunMoPubNativeRender(val viewBinder: ViewBinder) : MoPubAdRenderer<MoPubNative> {

        /**
         * View ごとの MoPubViewHolder を保持する（キーは弱参照）
         */
        private var viewHolders: WeakHashMap<View, MoPubViewHolder>? = WeakHashMap()

        /**
         * 広告のメインViewを保持する
         */
        private class MoPubViewHolder {
            // Stays null when fromViewBinder got a null view or binder, and setHolderVisibility
            // then leaves the holder untouched.
            var mainView: View? = null
            // Returns a new holder and does not change the instance it is called on, which is why
            // renderAdView calls it on a throwaway instance.
            fun fromViewBinder(view: View?, binder: ViewBinder?): MoPubViewHolder {

                val moPubViewHolder = MoPubViewHolder()
                LogUtil.debug("adfurikun", "MoPubViewHolder.fromViewBinder() status=> view:{${view != null}} binder:{${binder != null}}")
                // Both arguments must be non-null for the returned holder to get a main view.
                if (view != null && binder != null) {
                    try {
                        LogUtil.debug_e("adfurikun","MoPubViewHolder init ")
                        moPubViewHolder.mainView = view
                    } catch (exception: ClassCastException) {
                        LogUtil.debug_e(
                                "adfurikun",
                                "Could not cast from id in ViewBinder to expected View type",
                                exception
                        )
                        return MoPubViewHolder()
                    }
                }
                return moPubViewHolder
            }
        }

        /**
         * status is a View visibility constant such as View.VISIBLE.
         */
        private fun setHolderVisibility(p: MoPubViewHolder, status: Int) {
            if (p.mainView != null) {
                p.mainView?.visibility = status
            }
        }

        /**
         * Clearing the children before adding means a recycled view shows only the current ad's
         * native view. The layout's root view must be a ViewGroup for these casts.
         */
        private fun updateViews(holder: MoPubViewHolder?, mpn: MoPubNative) {
            LogUtil.debug("adfurikun", "AdfurikunMoPubNativeRender updateViews")
            if (holder != null) {
                LogUtil.debug("adfurikun", "AdfurikunMoPubNativeRender updateViews video type:${mpn.isVideo()}")
                (holder.mainView as ViewGroup).removeAllViews()
                (holder.mainView as ViewGroup).addView(mpn.getNativeView())
            } else {
                LogUtil.debug("adfurikun", "AdfurikunMoPubNativeRender updateViews failed")
            }
        }
        /**
         * MoPubAdRenderer の必須メソッド
         * 広告Viewの生成処理を行う
         * @param context
         * @param parent
         * @return
         */
        override fun createAdView(context: Context, parent: ViewGroup?): View {
            // attachToRoot is false, so the view gets the parent's layout params but is not added
            // to it; the caller adds it.
            val view = LayoutInflater.from(context).inflate(viewBinder.layoutId, parent, false)
            return view
        }

        /**
         * MoPubAdRenderer の必須メソッド
         * 与えられた[ad]のレンダリング処理を行う
         * @param view
         * @param ad
         */
        override fun renderAdView(view: View, ad: MoPubNative) {
            LogUtil.debug("adfurikun", "AdfurikunMoPubNativeRender renderAdView")
            // A view rendered before reuses its cached holder, so only a view's first render
            // creates one.
            var currentHolder: MoPubViewHolder? = this.viewHolders?.get(view)
            try {
                if (currentHolder == null) {
                    currentHolder = MoPubViewHolder().fromViewBinder(view, viewBinder)
                    this.viewHolders?.put(view, currentHolder)
                }
            }catch (exp: Exception) {
                LogUtil.debug_e("adfurikun", "AdfurikunMoPubNativeRender renderAdView error", exp)
                exp.printStackTrace()
                MoPubViewHolder()
            }
            if (currentHolder != null) {
                this.updateViews(currentHolder, ad)
                this.setHolderVisibility(currentHolder, View.VISIBLE)
            }
            // Runs even when no holder exists; it fills the views named by the binder's extra ids
            // with the matching values from ad.extras.
            NativeRendererHelper.updateExtras(view, this.viewBinder.extras, ad.extras)
        }

        /**
         * レンダリング対象がこの[MoPubAdRenderer]でサポートされているかどうかを返す
         * @param nativeAd
         * @return 条件を満たす場合に true
         */
        override fun supports(nativeAd: BaseNativeAd): Boolean {
            // Only MoPubNative ads are accepted, matching the renderer's type parameter.
            return nativeAd is MoPubNative
        }

        /**
         * 必要となる各種リソースを保持する
         */
        class ViewBinder(builder: Builder) {
            var layoutId: Int = builder.layoutId
            /**
             * This is the builder's own map instance, so addExtra calls on the same builder after
             * build() also show up here.
             */
            var extras: Map<String, Int> = builder.extras

            /**
             * [ViewBinder]を生成する
             */
            data class Builder(var layoutId: Int) {
                /**
                 * Keys are extra names; values are resource ids in the inflated layout.
                 */
                var extras: MutableMap<String, Int> = HashMap()
                fun build(): ViewBinder {
                    val viewBinder = ViewBinder(this)
                    return viewBinder
                }

                fun addExtra(key:String, resourceId:Int) : Builder {
                    this.extras[key] = resourceId
                    return this
                }

                fun addExtras(resourceIds: Map<String, Int>) : Builder{
                    // Replaces rather than merges: addExtra("a", 1).addExtras(mapOf("b" to 2))
                    // leaves only "b". The copy keeps later changes to the caller's map out of the
                    // builder.
                    this.extras = HashMap(resourceIds)
                    return this
                }


            }
        }
    }
