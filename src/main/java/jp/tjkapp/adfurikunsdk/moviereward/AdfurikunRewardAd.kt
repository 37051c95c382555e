/*
 * Shows one or more prepared ad image files full screen, one after another, and reports playback
 * progress to the shared worker held in the companion object. onCreate copies the worker's
 * prepared files and shows the first. It then builds the countdown, played-event and ad-change
 * Runnables on a main-looper Handler and reports startPlaying. If no file can be shown, it reports
 * failedPlaying and closes instead. The countdown and played-event tasks are first posted from
 * onResume, and onPause/onResume remove and repost all three tasks so timers stop while the screen
 * is not in front. When the countdown reaches zero, canClose turns on, which reveals the close
 * button and lets taps on the ad open the landing page.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.glossomadslib.util.GlossomAdsUtils

import java.io.File
import java.io.FileInputStream
import java.io.InputStream

/**
 * sAdNetworkWorker must be assigned before this activity starts; when it is null, loadPreparedAds
 * sees an empty list and the activity closes straight away.
 */
class AdfurikunRewardAd : Activity() {
    private var flMainContent: RelativeLayout? = null
    private var flCountdown: RelativeLayout? = null
    private var tvCountdown: TextView? = null
    private var flCloseButton: RelativeLayout? = null
    private var ivCloseButton: ImageView? = null
    private var ivPrivacyPolicyIcon: ImageView? = null

    /**
     * Created in onCreate and set to null in onDestroy; every post and removal goes through it, so
     * calls made while it is null do nothing.
     */
    private var handler: Handler? = null
    private var countdownTask: Runnable? = null
    private var playedElapsedTimeTask: Runnable? = null
    private var adChangeTask: Runnable? = null

    private var adView: AdfurikunRewardAdView? = null
    /**
     * Seconds left before the close button appears; decreases by one on each tick of
     * countdownTask.
     */
    private var countdownSec = 0

    /**
     * Wall-clock start of playback in ms; the elapsed seconds sent with each played event are
     * measured from here, so time spent paused is included.
     */
    private var startPlayTime: Long = 0
    /**
     * Time of the most recent played event in ms; reschedulePlayedEvent uses its offset from
     * startPlayTime to pick the next delay, and 0 means the timer was never started.
     */
    private var playedEventTime: Long = 0
    private var playedEventInterval = 0
    /**
     * Rotation state: adChangeInterval is the fixed gap between files, adChangeCount the index of
     * the file on screen, adChangeNextTime the planned time of the next change, and adChangeDelay
     * the delay used when the task is posted again after a pause.
     */
    private var adChangeInterval: Long = 0
    private var adChangeCount = 0
    private var adChangeNextTime: Long = 0
    private var adChangeDelay: Long = 0

    /**
     * Becomes true only when the countdown ends; it gates ad clicks and stops any further
     * countdown scheduling.
     */
    private var canClose = false
    /**
     * At most one of drawable, animatedDrawable and gifStream is set for the file being shown;
     * showAdFile clears all three before loading the next file.
     */
    private var drawable: Drawable? = null
    private var animatedDrawable: AnimatedImageDrawable? = null
    private var gifStream: InputStream? = null

    /**
     * Files copied from the worker in onCreate; index 0 is shown first and adChangeTask shows the
     * rest in order.
     */
    private var prepareAdList = ArrayList<File>()

    companion object {
        internal var sAdNetworkWorker: AdNetworkWorker_9998? = null

        private const val CLOSE_ICON_BASE64 = "iVBORw0KGgoAAAANSUhEUgAAAEAAAABACAYAAACqaXHeAAAE6UlEQVR4Xu2aV88dNRBAT+hNPPB/QhUgRA0CQu+htwgEAhIQoSMQvfeS0JtAIET9R4gHegk6sEaXq7u7Htv7RZ++69e1xzPH41l7POtY423dGrefJYClB6xxAsstsMYdYBkES7bAAcB24FDgKeDmXehFuwGPABcDXwJnAj9G9IkC2B/4HFg/M4kQrgJ2RiZu0FfjXwLOm5H1HXAs8FOu/AiA/YDPgEMWCH8WuHwFIWj8K8A5C3T5toPwcw6EXAAa/ylw2IDQF4BLVgDC7sCrwFkDunwDHAeMQsgBsG9n/OEZRF/u9uNfGX1Lumj868AZGYO/Bo4fg5AD4H3g5IwJU5fXgAuA1hD26ILvaQFd3gNOHeqfA+B3wMkj7Q3gfODPyKCBvs7/JnBKUJ7B0MDd23IAGGld0WhTYYNULYQ9gbeCXph0fRq4ohZAieulOd/pgtUfUXpdf41/G9hQMN5YoRcObsUcD3Bug49ufXqBIu5Dg1YUwl6AAE8smNNf5EVjxis3F0CCMPb76dP1Q2AjYDzJaRovOKN4tLllN+UYHwVg/6EDyJiiHwNG8N9GOu4N+OfxRBdtzwOXRs4iEQ9IygjhxW5/RRX0MGUk/7VnoMbrLcdEBQPPdAEvdCQvAZA8QdoXFijqXcKgNg9hH+Aj4OgCmcX3kVIAaft4B3C/RdsXwEnAL91AT5tukSOjgoDHgWsKxv0zpAZAGi/9ywoU8PqaIvwnwBEFMrwKby4Y99+QWgAJwhNjB44eJT2vq0POPWNexEPADTXGt/CA2fkfA66uVShz/APATZl9B7u18IDZCR4Grmuh2ICMe4FbWs3RGoB6PQhc30rBOTl3AVtbyp4CgPrdD9zYUlFgG3B7Y5nVf4Ehfe5pmDDVcAE0b1N5QFL0TmBLpdaOv7tSRu/wqQE48R3AbYUG3AroSZO1qQF4bzBZWpJQ0Whvdub8Q+f7CK0pASjbS1Op8ckOZXjcngTCVACU68qXXJYWLeBkKfcpACjTm6IZmZZtEgitAUxlfAIZTniMrUBLAMp6rgtaY/PWfHcOb59NYkIrAMopzQ2UwGj2FtkCgDJMR/kuGG0+pdlK/hRFKbB5BWsB1BifUtfqVJpj9OHjyprtUAPAsSpgFjbaTK/7i0yPFove+nNlmpESQlErBeC40lRY3+OpENwS5xZYUgyhBIBjnuwKIqK6jr0c10BQJytVQi0KoMZ4n9YsZxl7Nq95fDE3GUrLRQFIefC1tQe/RVW69pjxabgQjBNnh5bz386hNHkEQKnxOzrjo8/kQnDLDJXC9PExQXttDrxcAKXG19YI+CotBMvfou3RnARtDoD7ClPQFjXowtGVnzc0Uhc0P3Y0iZoD4AfgwCB+ixp03Vrj07SlEL4HDhrSPQfAB8EKDYsadNlWxs9CiBZpqIt1Cb0tB0BOjWCa4N3O+Gg1SK6D6Qn+UQaN6oR9BZzQokxOeUNVokn50lKYXONnPcE/y1C5XFaNoAJzPCBNbLmZpbIHL9DYig7rh6Za+fkpLdwSwqIawOwq0SgA+y8qljZG6JIrZXyCsah2cNJi6TSx5fK6+1HdfvRWl1v8FHX3sf5CMFdoPaKVJ26L7ErxEg+YVcgavl1l+DwYT425x+z/jY3EgLHVWJXflwBW5bI1VHrpAQ1hrkpRSw9YlcvWUOm/Aa812kErBGjPAAAAAElFTkSuQmCC"

        private const val PRIVACY_POLICY_ICON_BASE64 = "iVBORw0KGgoAAAANSUhEUgAAACgAAAAoCAYAAACM/rhtAAAL90lEQVR4AbVZBVRcSdPtz2Xdd+PuLkRxIkjcBYisu7tr3D24hfBj6x53wbLEE2zCMMjgMsLcv+4H6cNGyGqfcx8v3dW37uuuapmoX1IA/FXwN4EiQkN3/ttoLHIrLja/UVJamlBaWppqNpeWlJSY6wm+s45ttKFt6M6d/xYoglyNnOpGuKHBsWPH/iFQxLlzOT2KikqWlZjNF0rLKlBsrsaZC4XYe/gCEr9KQ0T8YRB8Zx3baENb9jFJX3IIFKG5m8F1G/iFjVCnT+e2MJmKNsnIWMsq6rDn0HksWr/DMfHJeNs/xkdalXuYXeBQnmEg+M66v0sbbWjLPuxLDnKRU6D9/NoR1NOZYzAGlJSUmkke/0UKpj2dYFWjw+1qbISjx/RojAjYBrd5sXCbfwWkjm20oS37sC85yEXOHIMpQKAI7fMKNCvuUn5RkMVaj4PHL2LOC0lW5RLm6Dw1Gs6BsXBtFDBk7jY4XQdsow1t2Yd9yUEucpKbPgSKoO9mBcaJgUBJ+YvRVPKVxQZExh+xqTER9naTo+AuIzMyIJaOfxPYlxzkIie56YO+6FOgNVyGfmkaB/nSoaq2Hos27rAo1zAHiV1kFJzmaGe/GeQgFznJvVh80Bd9ChRBLVeOoK7MkyGvs6FB3Mgwh8eC7Rjmr6fsDwG5yEluNTIU9EWf9C24SqBO9xxDsX+NxYEITqtbgzgS/pmgD/qiT/q+mGMKEGhNWm2KpL2xuMy871iWxEe4ncEtX9mELAZDBcP8G8B/E1c5ZZ22E8zVYH+2yTQTl+0aEkmNDbfTt0k0UItAUZvOHEOBeVNRuRWzn0+ytpcgdg7UMddANicaTrMi0GdqGPpPD8eQ2ZFSH32FSNrFYPDsKPSbHi62oegzJUQQzL8YMD0Uw2dHwDUgCi4B0eyPwWLPmOwgPumbGqhFoKiND5V5ztjDWFRui/08Dco1tN59/nYtjk6dxOGgGWHoNG4j+k9aj57j16P7hC0UfIXIBnEDRUj/yZvQZ/xa9PZbRaCX4AGvFVD9l0J1FDivxYjZ4RjpL9yzo5nd9O2ghoLiCis1CZTiw2AqW2Yqs2Pq04nWrlOjMKLJUkIBznMjofqtwLc/psi2VYkCkxlvL0oQJ+vgHBCtp2u4TGn3KWEYHRiMs+cNKCouQ76xWCM7x4j0E+fx5bdH8PpHEnu9FuNfozYIf4SEQDToe6os5tRCTQKluPHnF1Vc+OFAFrjac2qbTtkI/2i089sC38CNqK6uxeVy+NgpqA6L4CLk/AjaU2CnCcHwCdyMqqoaNFfq6+txIvMiZj++VTJ5NUWKrxjREGanFmriAUNlGUvdjOY6fLBup0MC1cF4EGc69twkXlTnpYiO2wkWu90OFgqY9ehmPOC9CcPl653kYxoEBmGs/wbZysrAUlxciu0JO5D42V589+MxikJtbZ0WWlFRhSdfjYByXQvP+dGSoGEOaqEmalOGwuo38opsGP9Egq1n496qA54jMzMUasRSXMy6BBabzQa7fD1LXOIeqDaL4RYYJbEXrQV6U6C5HCxZ2Zeg1PNQ934A1f4TmdaP8eCzQTh5OluLzDOYcJfHcgyeHoLe0yNBLXnFNlCbMhRXJ6SdLcOtcvIYTnFNRo+ZpoavwTuL4sApYdl3IBU5uUaw5OQV4Fa3ZRgwLRhD51BgtBZobhRI294+y+A8Kxiu/uFwnhMmnKugur8v4vO1yKCI70T8CnjMi8Et4yOsaWdLKTBBGYpqUr87kAvlEWp3bbKdMa5c/COhWnyC/Yd+0kSPP78OX393ECwOhwPvLfk/qMGr5GOiwEDvNP5qgS09l2HgtBAM4WowKwqjF0RJ/C7G8nVJmjct4zxUjyXwnCdt7iF2aqI2lWuqLon5/CcKdLjq5YXxFI22vpvhG7ABZeWVYCkwFUPd+RI+WBKjiQ8clr73fyyjEyGjGCUCt14lsJXXci49HOWGxVnsWnpvBGO4sqoaLIZLhejsvQoj5oSLlhAHNVGbyjHV1G/dfhzKKxSu82MZ7A3JEcivXIqI2B1aTNJnEnPqMahur+tpLpcgn7xwI9r4boKzrGkdmxM4tzHb5W/HcVvgPXedtjMVmjF08tqGmB8VAmqiNpVdUFu/5X8CwxyXBTI5hs0Kgxq0GOcuGMBisVrx4ZJITF+wAl5TP8YPOw5r4cxw1XEJPAIj0YGOmx9BERiFVj6bMPWhjcximvFciB6+q2SnCedgOagpu0AEyqMk6vNMKM/QegrUySEr/esfxurk4PLC5aGuzoJagfyVuoa2bBFxs+tSDJkRjM7jKXD9zwS28GQihcCpMQY9GGdOK/Du4u1gHLP8dPIiVN/GGPQMqY+WKaY2lV1oSf16fx4FMkmgk6PdIuzZn6GTofniADNdDV2FPpO2YOzcnwvs5bMczrND4C4j7BYQgd4TN0Op15GSdlYzxCZI+HRaitELYxiDdmqiNpVlqks4eroCd0lqc5lhcnCafCQ5eBtjKS2twKoNiVi6JlEyLxkrN3wqiRKLz77cpx0w09UDH6HfpI0icN0V6+ArUF0WQXVdCtXyE9zmsghff3+EH675PWauQxfZ350DYnDXhAgrNVGbOptf++Z5E+Ani2OPaVHwmh8jybEMYTE/auc796Q2LLaDl8s0rIAauBLqro/l3x+gSHYKFma6X+B6qBEr4BewXgSW6cxfujoOqzd9itDo7/HdjmPcl9mkQ+eTlYlQ/VfICEehx7RIjBMt1HS+wPKGOpVX6XaxsB5vr9nt+IePJAq3tqErZefI19P7hsSicluD0fOjwHYXydaxCyKh2izCjt2p2llM/G4o9QEmLtgIZveNirGgRNbReKgByzFSlpeRMnp/9Q5zUAs1ncqqdFM8LJwzWi58sTcPt/uF2+/0DcaL7yXozf7MuTwo15UYJFnIIGcSDZY45TFJuW7AS+9tB235IafO5MoIroR34BZw2bDZ7KipqQOTqrqmFgyZPFnvjhw/jS1h36K7zyqoIavkoBCOwZI8IwO3cS+2f7HXAGoKDc36t5KHOmWoW3ahGJj0VKK19fhQTHgkCg+/vA0PvRgFvwUh6D4xqPGAqs99DYfNmRLwkhRzngoHbRe+KKdmyeSBU7ci4JlILHw+HPOfCQHh/0QQGNftRkt4tJd47L4cvScHgQnJMyTPAN0lxKiBWs7k1y0TKMXHocySHqeNVltIMneU4HonEfOfsVtxm/cWdJscwh3imqdn1jnNikSrcUG4VWzv9g3CQBE9SNDCT+rGbMZtYzbi1tEbcffYTdxluNxQlGwE0eDWSA5+uOxi3OIcocmZOFNgs1KTQOl7aGZu3abzRcD055Kt3aZEymWGV0NueRTS/P2Dds4C/uWRn+C7hnAQ5OJu0vRO4sT+vNSLT/qmBmoRKGrTl6Z9p4tanLpkN3910AjlHWbnkjOU100trBnQEe2ugNMVuNZFiz54gqfPrw8WgBr2pRS1EChqa7x24h8ClXKx1j+3ElgXm2bjhu02/8+/dtIHfdEnfVODQGviC6FHMi27LiivGnh77X6Lcg0CCYb+CRd3cpKbPuiLPulbcO1fFt6VSoEiMnJtX10saxDJr+MUME7+qJ8+yDVcOMlNH/RFnwJFNNXCh0ZcHP4mUFL+ki4dcqqAtbEZtr9JfHSRIGamkfi3imNfcpCLnOTOqQToiz4FWsNl8NEU+iJPpGRbg7IqgM8OFGLac59aZQlycDvkCDjPi9Vina4FLYq228E+7Kvcgx3k+lw4s8oZc9YggSJu9PObRtOvOHrR6n/C4DCfLAS2JJ3GxKeSrGpsqP1W2RZ7T5djvn+DAJcrwLrh0kYb2rIP+5KDXOQ8fL42QKCIpj6bG0ENxoFeglKqW6Tk2jelX4ItU8jjdxfgtdX7HL6PJ9payclDeYXYBQ41OgQE31nHNtrQln0yTQA5yPWdLCUCRR865q4BPpqDTndiT2Zlj5Tc+mXpBlw4YQTSLgE7My2I32PCluSzWBWTAYLvrGMbbWjLPuxLDoEiNHcz4OOG4Fc2/eWTm/jRLJtbSi7eFMcJ6flIlZEpSTOgnuA769hGG9qyj0ARcb/ivyH+H6dai8N+kbnMAAAAAElFTkSuQmCC"
    }

    /**
     * Views are looked up before loadPreparedAds because showAdFile adds the ad view into
     * flMainContent. The handler and tasks are only created after a file is shown, so the failure
     * path finishes without any timers.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.adfurikun_reward_ad)

        flMainContent = findViewById(R.id.fl_main_content)
        flCountdown = findViewById(R.id.fl_countdown)
        tvCountdown = findViewById(R.id.tv_countdown)
        flCloseButton = findViewById(R.id.fl_close_button)
        ivCloseButton = findViewById(R.id.iv_close_button)
        ivPrivacyPolicyIcon = findViewById(R.id.iv_privacy_policy_icon)

        if (!loadPreparedAds()) {
            sAdNetworkWorker?.failedPlaying()
            finishAd()
            return
        }

        handler = Handler(Looper.getMainLooper())
        setupCloseButton()
        setupPrivacyPolicyIcon()
        startCountdown()
        startPlayedEventTimer()
        setupAdChange()

        sAdNetworkWorker?.startPlaying()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        adjustAdViewLayout(newConfig.orientation)
    }

    /**
     * Replaces the ad view's layout params with a full-size, centred box inset by 48dp: left and
     * right in landscape, top and bottom otherwise. It is called after each new ad view and on
     * every configuration change, and it only touches the current adView.
     */
    private fun adjustAdViewLayout(orientation: Int) {
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        val marginPx = Util.convertDpToPx(this, 48)
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {  // 横向き
            layoutParams.setMargins(marginPx, 0, marginPx, 0)
        } else { // 縦向き
            layoutParams.setMargins(0, marginPx, 0, marginPx)
        }
        adView?.layoutParams = layoutParams
    }

    /**
     * A corner radius far larger than the view makes GradientDrawable draw fully rounded ends. API
     * 16 and above use the background property; older versions use the deprecated setter.
     */
    private fun setRoundedBackground(view: View?) {
        view?.let {
            val shape = GradientDrawable()
            shape.cornerRadius = 1000f
            shape.setColor(Color.parseColor("#FFFFFF"))
            if (Build.VERSION.SDK_INT >= 16) {
                it.background = shape
            } else {
                @Suppress("DEPRECATION")
                it.setBackgroundDrawable(shape)
            }
        }
    }

    /**
     * The icon is decoded from the embedded string and scaled to 24dp square. The click reports
     * finishPlaying before finishAd, so the worker learns of the completed play before adClose.
     */
    private fun setupCloseButton() {
        setRoundedBackground(flCloseButton)
        val buttonSizePx = GlossomAdsUtils.convertDpToPixel(this, 24).toInt()
        val bitmap = Bitmap.createScaledBitmap(GlossomAdsUtils.decodeBase64(CLOSE_ICON_BASE64), buttonSizePx, buttonSizePx, true)
        ivCloseButton?.setImageBitmap(bitmap)
        flCloseButton?.setOnClickListener {
            sAdNetworkWorker?.finishPlaying()
            finishAd()
        }
    }

    /**
     * The icon is scaled to 20dp square. A tap opens the worker's privacy policy URL, or an empty
     * string when the worker is null.
     */
    private fun setupPrivacyPolicyIcon() {
        val iconSizePx = GlossomAdsUtils.convertDpToPixel(this, 20).toInt()
        val bitmap = Bitmap.createScaledBitmap(GlossomAdsUtils.decodeBase64(PRIVACY_POLICY_ICON_BASE64), iconSizePx, iconSizePx, true)
        ivPrivacyPolicyIcon?.apply {
            setImageBitmap(bitmap)
            setOnClickListener {
                // プライバシーポリシーをブラウザで表示
                Util.openExternalBrowser(
                    sAdNetworkWorker?.privacyPolicyUrl ?: ""
                )
            }
        }
    }

    /**
     * This only builds and shows the countdown; scheduleCountdown first posts the task from
     * onResume, and the task then reposts itself every second. With closeSec 5 the label reads 5,
     * 4, 3, 2, 1. On the fifth tick the counter hits 0, the label is hidden and the close button
     * is shown.
     */
    private fun startCountdown() {
        setRoundedBackground(flCountdown)
        countdownSec = sAdNetworkWorker?.closeSec ?: 5
        tvCountdown?.text = countdownSec.toString()
        flCountdown?.visibility = View.VISIBLE
        countdownTask = Runnable {
            countdownSec--
            if (countdownSec > 0) {
                tvCountdown?.text = countdownSec.toString()
                scheduleCountdown()
            } else {
                flCountdown?.visibility = View.GONE
                flCloseButton?.visibility = View.VISIBLE
                // Once canClose is set, scheduleCountdown no longer posts the task, so later
                // resumes leave the close button as it is.
                canClose = true
                // 閉じるボタンを表示
                sAdNetworkWorker?.sendDisplayedCloseButtonEvent()
            }
        }
    }

    /**
     * Copies the worker's list before calling clear() on it, so this activity keeps its own file
     * references. Returns false when there is no file or the first one cannot be displayed.
     */
    private fun loadPreparedAds(): Boolean {
        val list = sAdNetworkWorker?.preparedAdList() ?: ArrayList()
        prepareAdList.addAll(list)
        sAdNetworkWorker?.preparedAdList()?.clear()
        return prepareAdList.isNotEmpty() && showAdFile(prepareAdList[0])
    }

    /**
     * Tears down the previous ad (stops any animation, destroys the view) and builds a fresh
     * AdfurikunRewardAdView for the file. GIFs use ImageDecoder on API 28+ and a FileInputStream
     * played by the view below that; other files go through Drawable.createFromPath. Returns true
     * only when one of the three sources was set on the view. A decode that yields nothing, or any
     * exception, leaves it false; onCreate then closes the activity, while the rotation task
     * ignores the result.
     */
    private fun showAdFile(file: File): Boolean {
        var completed = false
        try {
            animatedDrawable?.also {
                it.stop()
            }
            adView?.destroy()
            animatedDrawable = null
            gifStream = null
            drawable = null

            if (AdfurikunAdDownloadManager.getFileExtensionSuffix(file.name) == "gif") {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val src = ImageDecoder.createSource(file)
                    val drawable = ImageDecoder.decodeDrawable(src)
                    // On API 28+, a GIF that does not decode to an AnimatedImageDrawable is not
                    // kept, so the new view gets no image and the method returns false.
                    if (drawable is AnimatedImageDrawable) {
                        animatedDrawable = drawable
                    }
                } else {
                    gifStream = FileInputStream(file)
                }
            } else {
                drawable = Drawable.createFromPath(file.absolutePath)
            }

            flMainContent?.let {
                it.removeAllViews()
                val adView = AdfurikunRewardAdView(this)
                // Local copies of the fields let the when branches smart-cast them to non-null.
                val drawable = drawable
                val animatedDrawable = animatedDrawable
                val gifStream = gifStream
                when {
                    drawable != null -> {
                        // ImageDrawableを設定
                        adView.setImageDrawable(drawable)
                        completed = true
                    }
                    animatedDrawable != null -> {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            // GIFアニメを表示を設定
                            adView.setImageDrawable(animatedDrawable)
                            animatedDrawable.start()
                            completed = true
                        }
                    }
                    gifStream != null -> {
                        // GIF画像を表示
                        adView.playGifImage(gifStream)
                        completed = true
                    }
                    else -> {
                        // nop.
                    }
                }
                adView.setOnClickListener {
                    // 閉じるボタンが表示された状態（再生時間を満たし経過するとクリック可能）かつ
                    // 外部ブラウザの起動が成功した場合のみクリックする処理を行う
                    if (canClose) {
                        // Clicks only count after the countdown is over and when the browser could
                        // be opened, so onClick is not reported for a launch that did not happen.
                        if (Util.openExternalBrowser(sAdNetworkWorker?.lpUrl ?: "")) {
                            sAdNetworkWorker?.onClick()
                        }
                    }
                }
                it.addView(adView)
                this.adView = adView

                // Applies the margins for the current orientation right away, since
                // onConfigurationChanged only covers later changes; portrait is assumed when the
                // configuration is unavailable.
                val orientation = resources?.configuration?.orientation ?: Configuration.ORIENTATION_PORTRAIT
                adjustAdViewLayout(orientation)
            }

        } catch (e: Exception) {
            // nop
        }
        return completed
    }

    /**
     * Removes the pending change. With remain true, it first stores how much of the current
     * interval was left so delayAdChange can continue from there. onResume calls it without
     * remain, so the stored delay is kept.
     */
    private fun pauseAdChange(remain: Boolean = false) {
        // 残り時間を取得
        if (remain) {
            adChangeDelay = adChangeNextTime - System.currentTimeMillis()
        }
        adChangeTask?.let { task ->
            handler?.removeCallbacks(task)
        }
    }
    /**
     * Reposts the change task with the stored delay, clamped at 0 and extended by 500 ms, and
     * records the new target time. Example: pausing 300 ms after a change with a 1666 ms interval
     * leaves 1366 ms, so after resume the next file appears 1866 ms later. Nothing is posted with
     * a single file or once adChangeCount has reached the list size.
     */
    private fun delayAdChange() {
        if (prepareAdList.size > 1 && prepareAdList.size > adChangeCount) {
            adChangeTask?.let { task ->
                // 本来の終了時刻 - 現時刻をdelayにセット
                if (adChangeDelay < 0) {
                    adChangeDelay = 0
                }
                // 500ミリ秒遅らせて表示する
                adChangeDelay += 500
                adChangeNextTime = System.currentTimeMillis() + adChangeDelay
                handler?.postDelayed(task, adChangeDelay)
            }
        }
    }

    private fun setupAdChange() {
        if (prepareAdList.size > 1) {
            val closeSec = sAdNetworkWorker?.closeSec ?: 5
            // Splits the close time evenly over the files in integer ms: closeSec 5 with 3 files
            // gives 1666 ms per file.
            adChangeInterval = closeSec * 1000L / prepareAdList.size
            // Each run moves to the next index, shows that file and reposts itself. When the index
            // reaches the list size, it stops without reposting, leaving the last file on screen.
            adChangeTask = Runnable {
                adChangeCount += 1
                if (prepareAdList.size > adChangeCount) {
                    showAdFile(prepareAdList[adChangeCount])
                    adChangeTask?.also {
                        // 変更される時間をセットし、ポーズに備える
                        adChangeDelay = adChangeInterval
                        adChangeNextTime = System.currentTimeMillis() + adChangeDelay
                        handler?.postDelayed(it, adChangeInterval)
                    }
                }
            }
            // 変更される時間をセットし、ポーズに備える
            adChangeDelay = adChangeInterval
            adChangeNextTime = System.currentTimeMillis() + adChangeDelay
            // onResume runs right after onCreate, removes this first post and replaces it through
            // delayAdChange. The first change therefore happens adChangeInterval plus 500 ms after
            // the first resume.
            handler?.postDelayed(adChangeTask!!, adChangeInterval)
        }
    }

    /**
     * Sends a played event for second 0 at once and builds a task that reports whole seconds since
     * startPlayTime, reposting itself every playedEventInterval seconds; onResume first posts the
     * task. An interval of 0 or less disables all of this.
     */
    private fun startPlayedEventTimer() {
        playedEventInterval = sAdNetworkWorker?.playedEventInterval ?: 0
        if (playedEventInterval > 0) {
            startPlayTime = System.currentTimeMillis()
            playedEventTime = System.currentTimeMillis()
            playedElapsedTimeTask = Runnable {
                playedEventTime = System.currentTimeMillis()
                val sec = (playedEventTime - startPlayTime) / 1000
                sAdNetworkWorker?.sendPlayedIntervalEvent(sec.toInt())
                playedElapsedTimeTask?.also {
                    handler?.postDelayed(it, playedEventInterval.toLong() * 1000L)
                }
            }
            sAdNetworkWorker?.sendPlayedIntervalEvent(0)
        }
    }

    /**
     * Callbacks are removed while handler is still set, since removal through a null handler would
     * do nothing and leave posted tasks queued. releaseAdPlaying runs on every destruction,
     * including one that follows finishAd.
     */
    public override fun onDestroy() {
        super.onDestroy()
        removeCountdownCallbacks()
        removePlayedEventCallbacks()
        pauseAdChange()
        handler = null
        countdownTask = null
        playedElapsedTimeTask = null
        adChangeTask = null
        canClose = false
        drawable = null
        animatedDrawable?.apply {
            stop()
        }
        animatedDrawable = null
        gifStream = null
        adView?.destroy()

        AdfurikunSdk.releaseAdPlaying()
    }

    /**
     * The back key is never passed to super.onKeyDown, so Activity's default back handling does
     * not start from this key; all other keys behave normally.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // バックキーは抑止
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            // nop
            false
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * pauseAdChange(true) saves the remaining rotation time before removing the task; the
     * countdown and played-event tasks are simply removed and later resumed from their own state.
     */
    public override fun onPause() {
        super.onPause()
        removeCountdownCallbacks()
        removePlayedEventCallbacks()
        pauseAdChange(true)
        sAdNetworkWorker?.sendApplicationStateEvent(false)
    }

    /**
     * Each task is removed before being posted, so a resume never leaves two copies queued. The
     * countdown restarts a full second from now, not from where it was paused.
     */
    public override fun onResume() {
        super.onResume()
        removeCountdownCallbacks()
        removePlayedEventCallbacks()
        scheduleCountdown()
        reschedulePlayedEvent()
        pauseAdChange()
        delayAdChange()
        sAdNetworkWorker?.sendApplicationStateEvent(true)
    }

    /**
     * Shared exit path for the failure in onCreate and for the close button; the worker receives
     * adClose before the activity finishes.
     */
    private fun finishAd() {
        sAdNetworkWorker?.adClose()
        AdfurikunSdk.releaseAdPlaying()
        finish()
    }

    private fun removeCountdownCallbacks() {
        countdownTask?.also {
            handler?.removeCallbacks(it)
        }
    }

    private fun scheduleCountdown() {
        if (!canClose) {
            countdownTask?.also {
                handler?.postDelayed(it, 1000L)
            }
        }
    }

    private fun removePlayedEventCallbacks() {
        playedElapsedTimeTask?.also {
            handler?.removeCallbacks(it)
        }
    }

    /**
     * Picks the delay from the offset of the last event. On the first resume that offset is about
     * 0, so with a 10 s interval the next event comes 10 s later. After any later event the offset
     * is at least one interval, so the delay is 0 and an event is sent at once.
     */
    private fun reschedulePlayedEvent() {
        if (playedEventInterval > 0 && playedEventTime > 0) {
            playedElapsedTimeTask?.also {
                val diff = playedEventTime - startPlayTime
                val interval = playedEventInterval * 1000L
                val delay = if (diff >= interval) 0L else interval - diff
                handler?.postDelayed(it, delay)
            }
        }
    }
}
