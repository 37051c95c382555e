/*
 * Feeds a RecyclerView from dataList, whose items' getType picks the holder: 0 a search bar, 2 an
 * app-news strip, 3 a grid card of up to eight slots, anything else a large card. Binding then
 * branches on getSubType to fill a card or slot as news, a FineAD native ad loaded with one of the
 * two requests built in the constructor, or an image ad over a blurred copy of its image. When an
 * ErrorListener is set, load failures are reported to it; otherwise a default drawable is shown.
 * Taps reach the ItemClickListener as an adapter position plus a slot index.
 */
package chub.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import app.hub.FontManager;
import app.util.BitmapBlur;
import app.util.BitmapUtils;
import app.util.ErrorLogger;
import app.util.ImageLoadCallback;
import app.util.ImageLoader2;
import app.util.LandingUrlHelper;

import com.lantatix.util.GraphicsUtil;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.data.FineADRequest;
import com.lantatix.finead.view.FineADNativeBinder;
import com.lantatix.finead.view.FineADRecyclerLoader;
import com.lantatix.finead.view.FineADView;
import com.lantatix.finead.view.style.FineADIconStyle;
import com.lantatix.finead.view.style.FineADNativeStyle;
import com.lantatix.finechubsdk.view.AppNewsLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.net.URLEncoder;
import java.util.ArrayList;

import model.FinewordsData;
import model.AdResultList;
import model.AppAdItem;
import model.ContentAdItem;
import model.ContentItem;
import model.DableItem;
import model.GroupItem;
import model.NewsData;

import app.listener.ContentsHubClickListener;
import app.listener.ErrorListener;
import app.listener.ItemClickListener;

/**
 * CHub main recycler adapter class (recent news, advertisements and app news).
 */
public class ContentsHubAdapter extends NewsListAdapter {


    /**
     * Request for FineAD ads in large cards (sub type 7 of a type 1 row); it binds to the large ad
     * layout and its view ids and adds 12dp padding on the left, top and right of the banner
     * contents, none at the bottom.
     */
    public final FineADRequest largeAdRequest;
    /**
     * Request for FineAD ads inside a grid slot; it matches the large request except for the small
     * layout, the small view ids and the lack of banner padding.
     */
    public final FineADRequest smallAdRequest;
    /**
     * Stored by setOnContentsHubClickListener.
     */
    public ContentsHubClickListener contentsHubClickListener;
    /**
     * Read by the holders' onClick methods through getItemClickListener; while it is null, taps on
     * cards and slots do nothing.
     */
    public ItemClickListener itemClickListener;
    /**
     * Decides failure handling in every image and ad callback: null means show the default
     * drawable centred in the failed image view; non-null means only the listener is called, with
     * 1 or 3 for a large card or a grid slot, the adapter position and the slot index (-1 for
     * large cards).
     */
    public ErrorListener errorListener;
    /**
     * Source for item count, view type and binding; null counts as an empty list, but
     * changedListData and the bind methods index it without a null check.
     */
    public ArrayList<ContentItem> dataList;

    /**
     * Constructor
     *
     * @param context Context
     */
    public ContentsHubAdapter(Context context) {
        // The superclass call has to come first because both requests below read this.context and
        // resourceLoader, which this class uses but does not declare.
        super(context);

        // The builder calls chain on the returned objects, so builder itself collects placement,
        // size and style before build is called.
        FineADRequest.Builder builder = new FineADRequest.Builder();
        builder.setADPlacement("native_wide")
                .setADSize(1)
                .setFineADStyle(
                        new FineADNativeStyle.Builder(this.context)
                                .setADIcon(
                                        new FineADIconStyle.Builder()
                                                .setRadius(GraphicsUtil.dpToPixel(this.context, 4.0))
                                                .build()
                                )
                                .setBannerContentsPadding(
                                        GraphicsUtil.dpToPixel(this.context, 12.0),
                                        GraphicsUtil.dpToPixel(this.context, 12.0),
                                        GraphicsUtil.dpToPixel(this.context, 12.0),
                                        0)
                                .setADRadius(
                                        GraphicsUtil.dpToPixel(this.context, 4.0)
                                )
                                .setBinder(
                                        new FineADNativeBinder.Builder()
                                                .setADContentLayoutRcsID(resourceLoader.layout.get("chub_list_row_content_finead"))
                                                .setADMediaRcsID(resourceLoader.id.get("iv_finead_media_content"))
                                                .setADTagRcsID(resourceLoader.id.get("tv_finead_ad_tag"))
                                                .setADPrivacyRcsID(resourceLoader.id.get("iv_finead_privacy"))
                                                .setADIconRcsID(resourceLoader.id.get("iv_finead_icon"))
                                                .setADTitleRcsID(resourceLoader.id.get("tv_finead_title"))
                                                .setADDescriptionRcsID(resourceLoader.id.get("tv_finead_description"))
                                                .setADCtaRcsID(resourceLoader.id.get("btn_finead_cta"))
                                                .build()
                                )
                                .build()
                );

        // Built once per adapter and shared by every large-card ad load, so each bind reuses the
        // same request object.
        largeAdRequest = builder.build();


        // A separate builder keeps the small request apart from the large one; only the layout,
        // the ids and the missing banner padding differ.
        FineADRequest.Builder smallAdBuilder = new FineADRequest.Builder();
        smallAdBuilder.setADPlacement("native_wide")
                .setADSize(1)
                .setFineADStyle(
                        new FineADNativeStyle.Builder(this.context)
                                .setADIcon(
                                        new FineADIconStyle.Builder()
                                                .setRadius(GraphicsUtil.dpToPixel(this.context, 4.0))
                                                .build()
                                )
                                .setADRadius(
                                        GraphicsUtil.dpToPixel(this.context, 4.0)
                                )
                                .setBinder(
                                        new FineADNativeBinder.Builder()
                                                .setADContentLayoutRcsID(resourceLoader.layout.get("chub_list_row_content_finead_small"))
                                                .setADMediaRcsID(resourceLoader.id.get("iv_finead_small_media_content"))
                                                .setADTagRcsID(resourceLoader.id.get("tv_finead_small_ad_tag"))
                                                .setADPrivacyRcsID(resourceLoader.id.get("iv_finead_small_privacy"))
                                                .setADIconRcsID(resourceLoader.id.get("iv_finead_small_icon"))
                                                .setADTitleRcsID(resourceLoader.id.get("tv_finead_small_title"))
                                                .setADDescriptionRcsID(resourceLoader.id.get("tv_finead_small_description"))
                                                .setADCtaRcsID(resourceLoader.id.get("btn_finead_small_cta"))
                                                .build()
                                )
                                .build()
                );

        // Shared by every grid-slot ad load in the same way as largeAdRequest.
        smallAdRequest = smallAdBuilder.build();

    }


    /**
     * Content is modified if the read data and the adapter data type are the same
     *
     * @param item readed data
     * @param pos  Data position of adapter data
     */
    public void changedListData(ContentItem item, int pos) {
        // Throws if dataList is null or pos is outside 0..size-1; callers must pass a position
        // that already exists.
        ContentItem orgItem = dataList.get(pos);
        // A replacement is accepted only when its type matches, because the holder already created
        // for this position was chosen by the old type; a different type would reach the wrong
        // holder cast in onBindViewHolder. On a mismatch the call does nothing.
        if (orgItem.getType() == item.getType()) {
            dataList.set(pos, item);
            // Rebinds only this row, so the rows around it keep their state and any ads they have
            // loaded.
            notifyItemChanged(pos);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, which lets the RecyclerView be attached before
        // setListData first runs.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type is the view type, so the numbers from getType must match the ones
        // onCreateViewHolder and onBindViewHolder test.
        return dataList.get(position).getType();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        // Every type other than 0, 2 and 3 falls to the large holder, but onBindViewHolder fills
        // it only for type 1.
        View view;
        // 0: search bar, 2: app news, 3: grid group, otherwise large item
        if (viewType == 0) {
            // The search bar holder wires its own listeners in its constructor; onBindViewHolder
            // has no branch for type 0, so a bind leaves the bar as it is.
            view = resourceLoader.inflateLayout("chub_view_search_bar", parent, false);
            return new SearchBarViewHolder(view);

        } else if (viewType == 2) {
            // The app-news strip is a view built in code rather than an inflated layout, so its
            // RecyclerView layout params are set here: full width, height from content and an 8dp
            // bottom margin.
            AppNewsLayout appNewsLayout = new AppNewsLayout(context);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = GraphicsUtil.dpToPixel(context, 8.0);
            appNewsLayout.setLayoutParams(lp);
            return new AppNewsViewHolder(appNewsLayout);

        } else if (viewType == 3) {
            // The grid layout has to hold the eight numbered view sets that GridViewHolder looks
            // up.
            view = resourceLoader.inflateLayout("chub_list_row_content_small", parent, false);
            return new GridViewHolder(view);

        } else {
            // The large layout has to hold the single view set that LargeViewHolder looks up.
            view = resourceLoader.inflateLayout("chub_list_row_content_large", parent, false);
            return new LargeViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder h, final int position) {
        // The item is captured as final so the anonymous callbacks further down can read it; a
        // null entry makes the whole bind do nothing.
        final ContentItem data = dataList.get(position);

        if (data != null) {
            // Type 2 rows have to be AdResultList instances or the cast below throws.
            if (data.getType() == 2) {
                AppNewsViewHolder appNewsHolder = (AppNewsViewHolder) h;

                // The strip accepts only AppAdItem, so the mixed list is converted into a new list
                // before it is passed on.
                AdResultList adResultList = (AdResultList) data;
                ArrayList<Object> appAdArrayList = adResultList.getAppAdArrayList();

                // A fresh list on each bind keeps the strip's data apart from the item's own
                // getAppAdArrayList.
                ArrayList<AppAdItem> list = new ArrayList<>();
                for (Object object : appAdArrayList) {
                    if (object instanceof AppAdItem) {
                        list.add((AppAdItem) object);
                    } else {
                        // Anything that is not an AppAdItem is taken to be a ContentAdItem; any
                        // other type makes this cast throw and the bind fail.
                        ContentAdItem contentAdItem = (ContentAdItem) object;

                        String adLinkUrl = contentAdItem.getLinkUrl();
                        String adImgUrl = contentAdItem.getImageUrl();
                        String title = contentAdItem.getContentTitle();

                        // The content ad is mapped onto app fields: link URL to ad link, image URL
                        // to icon and content title to app name.
                        AppAdItem ad = new AppAdItem();
                        ad.setAdLinkUrl(adLinkUrl);
                        ad.setIconImage(adImgUrl);
                        ad.setAppName(title);
                        list.add(ad);
                    }
                }

                ((AppNewsLayout) (appNewsHolder.itemView)).setData(list);

            } else if (data.getType() == 3) {
                // Type 3 rows are filled only when the item is a GroupItem; otherwise the recycled
                // grid keeps whatever it last showed.
                final GridViewHolder gridItemViewHolder = (GridViewHolder) h;

                if (data instanceof GroupItem) {
                    // Stands in for an empty image URL so Picasso is given a non-empty path.
                    final String defaultImg = "image";

                    GroupItem groupItem = (GroupItem) data;
                    ArrayList<ContentItem> smallSizeList = groupItem.getSmallSizeList();
                    // The holder arrays have eight slots, so a group with more than eight small
                    // items throws at index 8. Slots from smallSize up to 7 are not touched in
                    // this loop.
                    int smallSize = smallSizeList.size();
                    for (int l = 0; l < smallSize; l++) {
                        // Copied into a final local so the listeners and callbacks created in this
                        // pass of the loop keep this slot's index.
                        final int pos = l;

                        // Every visible slot is first put back to the news layout, because a
                        // recycled holder can still show ad tags, a CTA or a FineAD view from its
                        // previous item.
                        gridItemViewHolder.cardBackgrounds[l].setVisibility(View.VISIBLE);
                        gridItemViewHolder.titles[l].setVisibility(View.VISIBLE);
                        gridItemViewHolder.descriptions[l].setVisibility(View.VISIBLE);
                        gridItemViewHolder.adTags[l].setVisibility(View.GONE);
                        gridItemViewHolder.dableTagImages[l].setVisibility(View.GONE);
                        gridItemViewHolder.ctaButtons[l].setVisibility(View.GONE);
                        // Removes any FineAD view left by an earlier bind so a new one is not
                        // added next to it.
                        gridItemViewHolder.adContainers[l].removeAllViews();
                        gridItemViewHolder.adContainers[l].setVisibility(View.GONE);
                        // Clearing the tag, and then setting a new token for sub type 7, makes any
                        // still-running ad load from the previous bind fail its token check.
                        gridItemViewHolder.adContainers[l].setTag(null);
                        // The slot index is kept as the tag of every clickable view so
                        // GridViewHolder.onClick can tell which slot was tapped.
                        gridItemViewHolder.cardBackgrounds[l].setTag(pos);
                        gridItemViewHolder.titles[l].setTag(pos);
                        gridItemViewHolder.descriptions[l].setTag(pos);
                        gridItemViewHolder.ctaButtons[l].setTag(pos);

                        // Drops a blurred backdrop that an earlier image-ad bind may have set
                        // behind this image view.
                        gridItemViewHolder.contentImages[l].setBackground(null);
                        // A width of 0 means the slot has not been laid out yet, so the height is
                        // set from a one-time layout listener instead.
                        if (gridItemViewHolder.cardBackgrounds[l].getWidth() == 0) {
                            gridItemViewHolder.cardBackgrounds[pos].getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    int width = gridItemViewHolder.cardBackgrounds[pos].getWidth();
                                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) gridItemViewHolder.cardBackgrounds[pos].getLayoutParams();
                                    // Keeps a 0.59 height-to-width ratio; for example a width of
                                    // 500px gives (int)(500 * 0.59f) = 295px.
                                    layoutParams.height = (int) (width * 0.59f);

                                    // Removed after the first layout pass so later layouts do not
                                    // keep resetting the height.
                                    gridItemViewHolder.cardBackgrounds[pos].getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            });
                        }

                        // media sub type: 0 news, 7 FineAD, 2 content ad, 3 Dable ad, 4 ad
                        int mediaType = smallSizeList.get(l).getSubType();
                        switch (mediaType) {
                            case 0:
                                // Sub type 0 items have to be NewsData or this cast throws.
                                NewsData data1 = (NewsData) smallSizeList.get(l);
                                String title = data1.getTitle();
                                // Titles can carry HTML entities or tags, which are turned into
                                // plain text; the two-argument form of Html.fromHtml exists only
                                // from API 24.
                                try {
                                    if (android.os.Build.VERSION.SDK_INT < 24) {
                                        title = Html.fromHtml(title).toString();
                                    } else {
                                        title = Html.fromHtml(data1.getTitle(), Html.FROM_HTML_MODE_LEGACY).toString();
                                    }
                                } catch (OutOfMemoryError err) {
                                    ErrorLogger.printStackTrace(err);
                                } catch (Exception e) {
                                    ErrorLogger.printStackTrace(e);
                                }

                                gridItemViewHolder.titles[l].setText(title);

                                String author = data1.getAuthor();
                                // An empty or null author is replaced by a fixed string resource
                                // so the description line is never left blank.
                                if (TextUtils.isEmpty(author)) {
                                    author = resourceLoader.getString("chub_list_tag_text1");
                                }

                                gridItemViewHolder.descriptions[l].setText(author);
                                // News images fill the slot and are cropped; ad sub types switch
                                // to FIT_CENTER instead.
                                gridItemViewHolder.contentImages[l].setScaleType(ImageView.ScaleType.CENTER_CROP);

                                try {
                                    // The Picasso instance comes from ImageLoader2 rather than
                                    // being built for each request.
                                    final Picasso p = ImageLoader2.getPicasso(context);
                                    String imgUrl = !TextUtils.isEmpty(data1.getImgUrl()) ? data1.getImgUrl() : defaultImg;
                                    p.load(imgUrl)
                                            .transform(new Transformation() {
                                                @Override
                                                public Bitmap transform(Bitmap source) {
                                                    // The bitmap Picasso decodes is replaced by
                                                    // BitmapUtils.getImage's result for this slot's
                                                    // image view and the 0.59 ratio. The context has to
                                                    // be an Activity here, or the cast throws inside the
                                                    // transform.
                                                    return BitmapUtils.getImage((Activity) context, source, gridItemViewHolder.contentImages[pos], 0.59f);
                                                }

                                                @Override
                                                public String key() {
                                                    return "resize bitmap";
                                                }
                                            })
                                            .into(gridItemViewHolder.contentImages[pos], new ImageLoadCallback() {
                                                @Override
                                                public void onSuccess() {
                                                }

                                                @Override
                                                public void onError() {
                                                    // Both onError overloads share the same rule: with
                                                    // no error listener the slot shows the default
                                                    // drawable centred, otherwise only the listener
                                                    // hears about it.
                                                    if (getErrorListener(ContentsHubAdapter.this) == null) {
                                                        gridItemViewHolder.contentImages[pos].setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                                        gridItemViewHolder.contentImages[pos].setScaleType(ImageView.ScaleType.CENTER);
                                                    } else {
                                                        // The first argument 3 matches the grid view type;
                                                        // position is the adapter position captured at bind
                                                        // time and pos the slot.
                                                        getErrorListener(ContentsHubAdapter.this).onError(3, position, pos);
                                                    }
                                                }

                                                @Override
                                                public void onError(Exception e) {
                                                    // Only this overload receives the exception, so only
                                                    // it logs before falling through to the shared
                                                    // handling.
                                                    ErrorLogger.printStackTrace(e);
                                                    if (getErrorListener(ContentsHubAdapter.this) == null) {
                                                        gridItemViewHolder.contentImages[pos].setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                                        gridItemViewHolder.contentImages[pos].setScaleType(ImageView.ScaleType.CENTER);
                                                    } else {
                                                        getErrorListener(ContentsHubAdapter.this).onError(3, position, pos);
                                                    }
                                                }
                                            });
                                } catch (Exception e) {
                                    ErrorLogger.printStackTrace(e);
                                }
                                break;

                            case 7:
                                try {
                                    // A new Object per bind is unique, so the identity check in
                                    // onADLoaded matches only this bind's token.
                                    final Object adToken = new Object();
                                    gridItemViewHolder.adContainers[pos].setTag(adToken);
                                    // A new loader is built on every bind with the small request
                                    // and a small default ad layout; the result comes back through
                                    // the listener.
                                    new FineADRecyclerLoader.Builder(context)
                                            .setFineADRequest(smallAdRequest)
                                            .setDefaultADView(resourceLoader.layout.get("chub_list_row_ad_default_small"))
                                            .setUseIconAD(false)
                                            .build()
                                            .loadFineADView(new FineADListener.SimpleFineADListener() {
                                                @Override
                                                public void onADLoaded(FineADView fineADView) {
                                                    super.onADLoaded(fineADView);
                                                    // A load from an earlier bind of this holder is dropped.
                                                    if (gridItemViewHolder.adContainers[pos].getTag() != adToken) {
                                                        return;
                                                    }
                                                    // A null view is handled like a failed load.
                                                    if (fineADView != null) {
                                                        gridItemViewHolder.adContainers[pos].setVisibility(View.VISIBLE);
                                                        gridItemViewHolder.adContainers[pos].addView(fineADView);

                                                        // INVISIBLE rather than GONE keeps the card, title
                                                        // and description taking their space, so the slot
                                                        // keeps its size while the ad shows on top.
                                                        gridItemViewHolder.cardBackgrounds[pos].setVisibility(View.INVISIBLE);
                                                        gridItemViewHolder.titles[pos].setVisibility(View.INVISIBLE);
                                                        gridItemViewHolder.descriptions[pos].setVisibility(View.INVISIBLE);


                                                    } else {
                                                        // Shows the default drawable or reports to the error
                                                        // listener, as for news image failures.
                                                        if (getErrorListener(ContentsHubAdapter.this) == null) {
                                                            gridItemViewHolder.contentImages[pos].setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                                            gridItemViewHolder.contentImages[pos].setScaleType(ImageView.ScaleType.CENTER);
                                                        } else {
                                                            getErrorListener(ContentsHubAdapter.this).onError(3, position, pos);
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onADFailed(FineADError fineADError) {
                                                    // Failures carry no token check, so a failure from
                                                    // an earlier bind can still set the default image or
                                                    // reach the listener for this slot.
                                                    super.onADFailed(fineADError);
                                                    if (getErrorListener(ContentsHubAdapter.this) == null) {
                                                        gridItemViewHolder.contentImages[pos].setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                                        gridItemViewHolder.contentImages[pos].setScaleType(ImageView.ScaleType.CENTER);
                                                    } else {
                                                        getErrorListener(ContentsHubAdapter.this).onError(3, position, pos);
                                                    }
                                                }

                                                @Override
                                                public void onADClicked() {
                                                    // Only passes the click to the base listener.
                                                    super.onADClicked();
                                                }
                                            });

                                } catch (Exception e) {
                                    ErrorLogger.printStackTrace(e);
                                    // Thrown errors go straight to errorListener with no null
                                    // check, unlike the callbacks above.
                                    errorListener.onError(3, position, pos);
                                }
                                break;

                            case 2:
                                // Sub type 2 items have to be ContentAdItem or this cast throws.
                                ContentAdItem contentAdItem = (ContentAdItem) smallSizeList.get(l);
                                // The ad tag is shown with the content ad background; sub type 3
                                // uses a different one.
                                gridItemViewHolder.adTags[pos].setVisibility(View.VISIBLE);
                                gridItemViewHolder.adTags[pos].setBackground(resourceLoader.getDrawable("chub_ad_tag_bg"));
                                gridItemViewHolder.titles[pos].setText(contentAdItem.getContentTitle());
                                // FIT_CENTER shows the whole ad image, leaving room around it
                                // where the blurred background set in onSuccess shows through.
                                gridItemViewHolder.contentImages[pos].setScaleType(ImageView.ScaleType.FIT_CENTER);
                                gridItemViewHolder.descriptions[pos].setVisibility(View.GONE);
                                // The CTA replaces the description line for ad slots.
                                gridItemViewHolder.ctaButtons[pos].setVisibility(View.VISIBLE);
                                try {
                                    // With no image URL nothing is loaded and the image view keeps
                                    // whatever a previous bind left.
                                    if (!TextUtils.isEmpty(contentAdItem.getImageUrl())) {
                                        // The error drawable is set on the request as well, in
                                        // addition to the fallback in the callbacks.
                                        ImageLoader2.getPicasso(context)
                                                .load(contentAdItem.getImageUrl())
                                                .error(resourceLoader.drawable.get("chub_card_defualt_img"))
                                                .into(gridItemViewHolder.contentImages[pos], new ImageLoadCallback() {
                                                    @Override
                                                    public void onSuccess() {
                                                        try {
                                                            // Relies on the loaded drawable being a
                                                            // BitmapDrawable; if it is not, the exception is
                                                            // caught below and handled like a failed load.
                                                            Bitmap bitmap = ((BitmapDrawable) gridItemViewHolder.contentImages[pos].getDrawable()).getBitmap();
                                                            // A blurred copy of the loaded bitmap becomes the
                                                            // view background, behind the centred, unblurred
                                                            // image.
                                                            bitmap = BitmapBlur.blur(context, bitmap);
                                                            if (bitmap == null) {
                                                                // With no blurred bitmap a solid black background
                                                                // fills the space around the image instead.
                                                                gridItemViewHolder.contentImages[pos].setBackgroundColor(0xff000000);
                                                            } else {
                                                                // Below API 21 the blurred bitmap is wrapped in an
                                                                // anti-aliased RoundedBitmapDrawable; from 21 a
                                                                // plain BitmapDrawable is used.
                                                                if (android.os.Build.VERSION.SDK_INT < 21) {
                                                                    RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                                                                    roundedBitmapDrawable.setAntiAlias(true);
                                                                    gridItemViewHolder.contentImages[pos].setBackground(roundedBitmapDrawable);
                                                                } else {
                                                                    gridItemViewHolder.contentImages[pos].setBackground(new BitmapDrawable(context.getResources(), bitmap));
                                                                }
                                                            }
                                                        } catch (Exception e) {
                                                            ErrorLogger.printStackTrace(e);

                                                            if (getErrorListener(ContentsHubAdapter.this) == null) {
                                                                gridItemViewHolder.contentImages[pos].setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                                                gridItemViewHolder.contentImages[pos].setScaleType(ImageView.ScaleType.CENTER);
                                                            } else {
                                                                getErrorListener(ContentsHubAdapter.this).onError(3, position, pos);
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onError() {
                                                        if (getErrorListener(ContentsHubAdapter.this) == null) {
                                                            gridItemViewHolder.contentImages[pos].setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                                            gridItemViewHolder.contentImages[pos].setScaleType(ImageView.ScaleType.CENTER);
                                                        } else {
                                                            getErrorListener(ContentsHubAdapter.this).onError(3, position, pos);
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(Exception e) {
                                                        ErrorLogger.printStackTrace(e);

                                                        if (getErrorListener(ContentsHubAdapter.this) == null) {
                                                            gridItemViewHolder.contentImages[pos].setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                                            gridItemViewHolder.contentImages[pos].setScaleType(ImageView.ScaleType.CENTER);
                                                        } else {
                                                            getErrorListener(ContentsHubAdapter.this).onError(3, position, pos);
                                                        }
                                                    }
                                                });

                                    }
                                } catch (Exception e) {
                                    ErrorLogger.printStackTrace(e);
                                }
                                break;

                            case 3:
                                // Sub type 3 items have to be DableItem or this cast throws;
                                // binding matches sub type 2 except for the tag background, the
                                // image source and the extra tag image.
                                DableItem dableItem = (DableItem) smallSizeList.get(l);
                                gridItemViewHolder.adTags[pos].setVisibility(View.VISIBLE);
                                gridItemViewHolder.adTags[pos].setBackground(resourceLoader.getDrawable("chub_ad_dable_tag_bg"));
                                gridItemViewHolder.titles[pos].setText(dableItem.getTitle());
                                gridItemViewHolder.contentImages[pos].setScaleType(ImageView.ScaleType.FIT_CENTER);
                                gridItemViewHolder.dableTagImages[pos].setVisibility(View.VISIBLE);
                                // A tap on the extra tag image opens a fixed advertising page
                                // instead of reaching GridViewHolder's click handling.
                                gridItemViewHolder.dableTagImages[pos].setOnClickListener(view -> openDableAdvertisingSmall(view));
                                gridItemViewHolder.descriptions[pos].setVisibility(View.GONE);
                                gridItemViewHolder.ctaButtons[pos].setVisibility(View.VISIBLE);
                                try {
                                    // getThumbnail gives this item's image URL; an empty one skips
                                    // loading as in sub type 2.
                                    if (!TextUtils.isEmpty(dableItem.getThumbnail())) {
                                        ImageLoader2.getPicasso(context)
                                                .load(dableItem.getThumbnail())
                                                .error(resourceLoader.drawable.get("chub_card_defualt_img"))
                                                .into(gridItemViewHolder.contentImages[pos], new ImageLoadCallback() {
                                                    @Override
                                                    public void onSuccess() {
                                                        try {
                                                            Bitmap bitmap = ((BitmapDrawable) gridItemViewHolder.contentImages[pos].getDrawable()).getBitmap();
                                                            // Same blur-backdrop handling as sub type 2.
                                                            bitmap = BitmapBlur.blur(context, bitmap);
                                                            if (bitmap == null) {
                                                                gridItemViewHolder.contentImages[pos].setBackgroundColor(0xff000000);
                                                            } else {
                                                                if (android.os.Build.VERSION.SDK_INT < 21) {
                                                                    RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                                                                    roundedBitmapDrawable.setAntiAlias(true);
                                                                    gridItemViewHolder.contentImages[pos].setBackground(roundedBitmapDrawable);
                                                                } else {
                                                                    gridItemViewHolder.contentImages[pos].setBackground(new BitmapDrawable(context.getResources(), bitmap));
                                                                }
                                                            }
                                                        } catch (Exception e) {
                                                            ErrorLogger.printStackTrace(e);

                                                            if (getErrorListener(ContentsHubAdapter.this) == null) {
                                                                gridItemViewHolder.contentImages[pos].setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                                                gridItemViewHolder.contentImages[pos].setScaleType(ImageView.ScaleType.CENTER);
                                                            } else {
                                                                getErrorListener(ContentsHubAdapter.this).onError(3, position, pos);
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onError() {
                                                        if (getErrorListener(ContentsHubAdapter.this) == null) {
                                                            gridItemViewHolder.contentImages[pos].setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                                            gridItemViewHolder.contentImages[pos].setScaleType(ImageView.ScaleType.CENTER);
                                                        } else {
                                                            getErrorListener(ContentsHubAdapter.this).onError(3, position, pos);
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(Exception e) {
                                                        ErrorLogger.printStackTrace(e);

                                                        if (getErrorListener(ContentsHubAdapter.this) == null) {
                                                            gridItemViewHolder.contentImages[pos].setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                                            gridItemViewHolder.contentImages[pos].setScaleType(ImageView.ScaleType.CENTER);
                                                        } else {
                                                            getErrorListener(ContentsHubAdapter.this).onError(3, position, pos);
                                                        }
                                                    }
                                                });

                                    }
                                } catch (Exception e) {
                                    ErrorLogger.printStackTrace(e);
                                }
                                break;

                            // Sub type 4 items must be FinewordsData.AdItem. The binding is the same as
                            // for content ads, using getAdTitle and getImgUrl.
                            case 4:
                                FinewordsData.AdItem adItem = (FinewordsData.AdItem) smallSizeList.get(l);
                                gridItemViewHolder.adTags[pos].setVisibility(View.VISIBLE);
                                gridItemViewHolder.adTags[pos].setBackground(resourceLoader.getDrawable("chub_ad_tag_bg"));
                                gridItemViewHolder.titles[pos].setText(adItem.getAdTitle());
                                gridItemViewHolder.contentImages[pos].setScaleType(ImageView.ScaleType.FIT_CENTER);
                                gridItemViewHolder.descriptions[pos].setVisibility(View.GONE);
                                gridItemViewHolder.ctaButtons[pos].setVisibility(View.VISIBLE);
                                try {
                                    // An empty image URL skips loading, as in the other ad sub
                                    // types.
                                    if (!TextUtils.isEmpty(adItem.getImgUrl())) {
                                        ImageLoader2.getPicasso(context)
                                                .load(adItem.getImgUrl())
                                                .error(resourceLoader.drawable.get("chub_card_defualt_img"))
                                                .into(gridItemViewHolder.contentImages[pos], new ImageLoadCallback() {
                                                    @Override
                                                    public void onSuccess() {
                                                        try {
                                                            Bitmap bitmap = ((BitmapDrawable) gridItemViewHolder.contentImages[pos].getDrawable()).getBitmap();
                                                            bitmap = BitmapBlur.blur(context, bitmap);
                                                            if (bitmap == null) {
                                                                gridItemViewHolder.contentImages[pos].setBackgroundColor(0xff000000);
                                                            } else {
                                                                if (android.os.Build.VERSION.SDK_INT < 21) {
                                                                    RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                                                                    roundedBitmapDrawable.setAntiAlias(true);
                                                                    gridItemViewHolder.contentImages[pos].setBackground(roundedBitmapDrawable);
                                                                } else {
                                                                    gridItemViewHolder.contentImages[pos].setBackground(new BitmapDrawable(context.getResources(), bitmap));
                                                                }
                                                            }
                                                        } catch (Exception e) {
                                                            ErrorLogger.printStackTrace(e);

                                                            if (getErrorListener(ContentsHubAdapter.this) == null) {
                                                                gridItemViewHolder.contentImages[pos].setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                                                gridItemViewHolder.contentImages[pos].setScaleType(ImageView.ScaleType.CENTER);
                                                            } else {
                                                                getErrorListener(ContentsHubAdapter.this).onError(3, position, pos);
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onError() {
                                                        if (getErrorListener(ContentsHubAdapter.this) == null) {
                                                            gridItemViewHolder.contentImages[pos].setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                                            gridItemViewHolder.contentImages[pos].setScaleType(ImageView.ScaleType.CENTER);
                                                        } else {
                                                            getErrorListener(ContentsHubAdapter.this).onError(3, position, pos);
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(Exception e) {
                                                        ErrorLogger.printStackTrace(e);

                                                        if (getErrorListener(ContentsHubAdapter.this) == null) {
                                                            gridItemViewHolder.contentImages[pos].setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                                            gridItemViewHolder.contentImages[pos].setScaleType(ImageView.ScaleType.CENTER);
                                                        } else {
                                                            getErrorListener(ContentsHubAdapter.this).onError(3, position, pos);
                                                        }
                                                    }
                                                });

                                    }
                                } catch (Exception e) {
                                    ErrorLogger.printStackTrace(e);
                                }
                                break;
                        }
                    }
                }

            } else if (data.getType() == 1) {
                // Type 1 rows always get a LargeViewHolder because any type other than 0, 2 and 3
                // creates one.
                final LargeViewHolder largeItemViewHolder = (LargeViewHolder) h;

                // Resets the large card to the news layout, since a recycled holder may still show
                // an ad, its tags or a CTA.
                largeItemViewHolder.cardBackground.setVisibility(View.VISIBLE);
                largeItemViewHolder.title.setVisibility(View.VISIBLE);
                largeItemViewHolder.description.setVisibility(View.VISIBLE);
                largeItemViewHolder.adTag.setVisibility(View.GONE);
                largeItemViewHolder.dableTagImage.setVisibility(View.GONE);
                largeItemViewHolder.ctaButton.setVisibility(View.GONE);
                // Removes a FineAD view left from an earlier bind; unlike grid slots there is no
                // token, so a late load from an earlier bind can still add its view here.
                largeItemViewHolder.adContainer.removeAllViews();
                largeItemViewHolder.adContainer.setVisibility(View.GONE);

                // Clears a blurred backdrop from a previous image-ad bind.
                largeItemViewHolder.contentImage.setBackground(null);

                // The params object the RecyclerView holds is changed in place, so a later height
                // change also works on the live layout.
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) largeItemViewHolder.itemView.getLayoutParams();
                // Resetting to WRAP_CONTENT undoes the fixed 284dp height a FineAD bind sets, so a
                // recycled ad card shrinks back for news.
                layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;

                // media sub type: 0 news, 7 FineAD, 2 content ad, 3 Dable ad, 4 ad
                int mediaType = data.getSubType();
                switch (mediaType) {
                    case 0:
                        // Same placeholder as in the grid branch, so Picasso gets a non-empty path
                        // when the news item has no image URL.
                        final String defaultImg = "image";
                        NewsData data1 = (NewsData) data;
                        String title = data1.getTitle();
                        try {
                            if (android.os.Build.VERSION.SDK_INT < 24) {
                                // Same HTML-to-text conversion as for grid titles; if it fails,
                                // the raw title stays.
                                title = Html.fromHtml(title).toString();
                            } else {
                                title = Html.fromHtml(data1.getTitle(), Html.FROM_HTML_MODE_LEGACY).toString();
                            }
                        } catch (OutOfMemoryError err) {
                            ErrorLogger.printStackTrace(err);
                        } catch (Exception e) {
                            ErrorLogger.printStackTrace(e);
                        }

                        largeItemViewHolder.title.setText(title);

                        String author = data1.getAuthor();
                        if (TextUtils.isEmpty(author)) {
                            // Same fallback as in the grid: an empty author becomes a fixed string
                            // resource.
                            author = resourceLoader.getString("chub_list_tag_text1");
                        }

                        largeItemViewHolder.description.setText(author);
                        largeItemViewHolder.contentImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        try {
                            final Picasso p = ImageLoader2.getPicasso(context);
                            // An empty image URL is replaced before load, so news items always
                            // start a Picasso request.
                            String imgUrl = !TextUtils.isEmpty(data1.getImgUrl()) ? data1.getImgUrl() : defaultImg;
                            p.load(imgUrl)
                                    .transform(new Transformation() {
                                        @Override
                                        public Bitmap transform(Bitmap source) {
                                            // Uses the overload without a ratio, unlike the grid's
                                            // 0.59 call; again the context has to be an Activity.
                                            return BitmapUtils.getImage((Activity) context, source, largeItemViewHolder.contentImage);
                                        }

                                        @Override
                                        public String key() {
                                            return "resize bitmap";
                                        }
                                    })
                                    .into(largeItemViewHolder.contentImage, new ImageLoadCallback() {
                                        @Override
                                        public void onSuccess() {
                                            // Corners are rounded by hand only below API 21; from
                                            // 21 the loaded image is left as it is.
                                            if (android.os.Build.VERSION.SDK_INT < 21) {
                                                Bitmap bitmap = ((BitmapDrawable) largeItemViewHolder.contentImage.getDrawable()).getBitmap();
                                                RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                                                // A 3dp corner radius, turned into pixels for this
                                                // context.
                                                roundedBitmapDrawable.setCornerRadius(GraphicsUtil.dpToPixel(context, 3.0));
                                                roundedBitmapDrawable.setAntiAlias(true);
                                                largeItemViewHolder.contentImage.setImageDrawable(roundedBitmapDrawable);
                                            }
                                        }

                                        @Override
                                        public void onError() {
                                            if (getErrorListener(ContentsHubAdapter.this) == null) {
                                                largeItemViewHolder.contentImage.setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                                largeItemViewHolder.contentImage.setScaleType(ImageView.ScaleType.CENTER);
                                            } else {
                                                // 1 matches the large view type and -1 marks that
                                                // there is no grid slot.
                                                getErrorListener(ContentsHubAdapter.this).onError(1, position, -1);
                                            }
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            ErrorLogger.printStackTrace(e);

                                            if (getErrorListener(ContentsHubAdapter.this) == null) {
                                                largeItemViewHolder.contentImage.setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                                largeItemViewHolder.contentImage.setScaleType(ImageView.ScaleType.CENTER);
                                            } else {
                                                getErrorListener(ContentsHubAdapter.this).onError(1, position, -1);
                                            }
                                        }
                                    });

                        } catch (Exception e) {
                            ErrorLogger.printStackTrace(e);
                        }
                        break;

                    case 7:
                        try {
                            // A fixed 284dp height is set before loading so the row has room for
                            // the ad; sub types that follow reset it at the top of this branch.
                            layoutParams.height = GraphicsUtil.dpToPixel(context, 284.0);

                            // Uses the large request and the large default ad layout; there is no
                            // token check here, unlike grid slots.
                            new FineADRecyclerLoader.Builder(context)
                                    .setFineADRequest(largeAdRequest)
                                    .setDefaultADView(resourceLoader.layout.get("chub_list_row_ad_default"))
                                    .setUseIconAD(false)
                                    .build()
                                    .loadFineADView(new FineADListener.SimpleFineADListener() {
                                        @Override
                                        public void onADLoaded(FineADView fineADView) {
                                            super.onADLoaded(fineADView);
                                            // A loaded view replaces the card's own content; a
                                            // null view counts as a failure.
                                            if (fineADView != null) {
                                                largeItemViewHolder.adContainer.setVisibility(View.VISIBLE);
                                                largeItemViewHolder.adContainer.addView(fineADView);

                                                // GONE rather than INVISIBLE: the card's height is
                                                // already fixed at 284dp, so the hidden views need
                                                // no space.
                                                largeItemViewHolder.cardBackground.setVisibility(View.GONE);
                                                largeItemViewHolder.title.setVisibility(View.GONE);
                                                largeItemViewHolder.description.setVisibility(View.GONE);
                                            } else {
                                                if (getErrorListener(ContentsHubAdapter.this) == null) {
                                                    largeItemViewHolder.contentImage.setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                                    largeItemViewHolder.contentImage.setScaleType(ImageView.ScaleType.CENTER);
                                                } else {
                                                    getErrorListener(ContentsHubAdapter.this).onError(1, position, -1);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onADFailed(FineADError fineADError) {
                                            super.onADFailed(fineADError);
                                            if (getErrorListener(ContentsHubAdapter.this) == null) {
                                                largeItemViewHolder.contentImage.setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                                largeItemViewHolder.contentImage.setScaleType(ImageView.ScaleType.CENTER);
                                            } else {
                                                getErrorListener(ContentsHubAdapter.this).onError(1, position, -1);
                                            }

                                        }

                                        @Override
                                        public void onADClicked() {
                                            super.onADClicked();
                                        }
                                    });

                        } catch (Exception e) {
                            ErrorLogger.printStackTrace(e);
                            // Same direct call to errorListener as in the grid branch, without its
                            // null check.
                            errorListener.onError(1, position, -1);
                        }
                        break;

                    case 2:
                        // Sub type 2 data has to be a ContentAdItem; binding matches the grid
                        // version, with the error code set to 1 and -1.
                        ContentAdItem contentAdItem = (ContentAdItem) data;
                        largeItemViewHolder.adTag.setVisibility(View.VISIBLE);
                        largeItemViewHolder.adTag.setBackground(resourceLoader.getDrawable("chub_ad_tag_bg"));
                        largeItemViewHolder.title.setText(contentAdItem.getContentTitle());
                        largeItemViewHolder.contentImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        largeItemViewHolder.description.setVisibility(View.GONE);
                        largeItemViewHolder.ctaButton.setVisibility(View.VISIBLE);
                        try {
                            // With no image URL no request is started, and the image view keeps
                            // its previous drawable.
                            if (!TextUtils.isEmpty(contentAdItem.getImageUrl())) {
                                ImageLoader2.getPicasso(context)
                                        .load(contentAdItem.getImageUrl())
                                        .error(resourceLoader.drawable.get("chub_card_defualt_img"))
                                        .into(largeItemViewHolder.contentImage, new ImageLoadCallback() {
                                            @Override
                                            public void onSuccess() {
                                                try {
                                                    Bitmap bitmap = ((BitmapDrawable) largeItemViewHolder.contentImage.getDrawable()).getBitmap();
                                                    // The blurred copy fills the area that FIT_CENTER
                                                    // leaves around the image.
                                                    bitmap = BitmapBlur.blur(context, bitmap);
                                                    if (bitmap == null) {
                                                        largeItemViewHolder.contentImage.setBackgroundColor(0xff000000);
                                                    } else {
                                                        if (android.os.Build.VERSION.SDK_INT < 21) {
                                                            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                                                            roundedBitmapDrawable.setAntiAlias(true);
                                                            largeItemViewHolder.contentImage.setBackground(roundedBitmapDrawable);
                                                        } else {
                                                            largeItemViewHolder.contentImage.setBackground(new BitmapDrawable(context.getResources(), bitmap));
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    ErrorLogger.printStackTrace(e);

                                                    if (getErrorListener(ContentsHubAdapter.this) == null) {
                                                        largeItemViewHolder.contentImage.setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                                        largeItemViewHolder.contentImage.setScaleType(ImageView.ScaleType.CENTER);
                                                    } else {
                                                        getErrorListener(ContentsHubAdapter.this).onError(1, position, -1);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onError() {
                                                if (getErrorListener(ContentsHubAdapter.this) == null) {
                                                    largeItemViewHolder.contentImage.setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                                    largeItemViewHolder.contentImage.setScaleType(ImageView.ScaleType.CENTER);
                                                } else {
                                                    getErrorListener(ContentsHubAdapter.this).onError(1, position, -1);
                                                }
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                ErrorLogger.printStackTrace(e);

                                                if (getErrorListener(ContentsHubAdapter.this) == null) {
                                                    largeItemViewHolder.contentImage.setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                                    largeItemViewHolder.contentImage.setScaleType(ImageView.ScaleType.CENTER);
                                                } else {
                                                    getErrorListener(ContentsHubAdapter.this).onError(1, position, -1);
                                                }
                                            }
                                        });
                            }
                        } catch (Exception e) {
                            ErrorLogger.printStackTrace(e);
                        }
                        break;

                    case 3:
                        // Sub type 3 data has to be a DableItem; it differs from sub type 2 in tag
                        // background, image source and the extra tag image.
                        DableItem dableItem = (DableItem) data;
                        largeItemViewHolder.adTag.setVisibility(View.VISIBLE);
                        largeItemViewHolder.adTag.setBackground(resourceLoader.getDrawable("chub_ad_dable_tag_bg"));
                        largeItemViewHolder.title.setText(dableItem.getTitle());
                        largeItemViewHolder.contentImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        largeItemViewHolder.dableTagImage.setVisibility(View.VISIBLE);
                        // Tapping the extra tag image opens the same fixed advertising page as the
                        // grid version does.
                        largeItemViewHolder.dableTagImage.setOnClickListener(view -> openDableAdvertisingLarge(view));
                        largeItemViewHolder.description.setVisibility(View.GONE);
                        largeItemViewHolder.ctaButton.setVisibility(View.VISIBLE);
                        try {
                            // getThumbnail supplies the image URL; an empty one skips loading.
                            if (!TextUtils.isEmpty(dableItem.getThumbnail())) {
                                ImageLoader2.getPicasso(context)
                                        .load(dableItem.getThumbnail())
                                        .error(resourceLoader.drawable.get("chub_card_defualt_img"))
                                        .into(largeItemViewHolder.contentImage, new ImageLoadCallback() {
                                            @Override
                                            public void onSuccess() {
                                                try {
                                                    Bitmap bitmap = ((BitmapDrawable) largeItemViewHolder.contentImage.getDrawable()).getBitmap();
                                                    bitmap = BitmapBlur.blur(context, bitmap);
                                                    if (bitmap == null) {
                                                        largeItemViewHolder.contentImage.setBackgroundColor(0xff000000);
                                                    } else {
                                                        if (android.os.Build.VERSION.SDK_INT < 21) {
                                                            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                                                            roundedBitmapDrawable.setAntiAlias(true);
                                                            largeItemViewHolder.contentImage.setBackground(roundedBitmapDrawable);
                                                        } else {
                                                            largeItemViewHolder.contentImage.setBackground(new BitmapDrawable(context.getResources(), bitmap));
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    ErrorLogger.printStackTrace(e);

                                                    if (getErrorListener(ContentsHubAdapter.this) == null) {
                                                        largeItemViewHolder.contentImage.setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                                        largeItemViewHolder.contentImage.setScaleType(ImageView.ScaleType.CENTER);
                                                    } else {
                                                        getErrorListener(ContentsHubAdapter.this).onError(1, position, -1);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onError() {
                                                if (getErrorListener(ContentsHubAdapter.this) == null) {
                                                    largeItemViewHolder.contentImage.setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                                    largeItemViewHolder.contentImage.setScaleType(ImageView.ScaleType.CENTER);
                                                } else {
                                                    getErrorListener(ContentsHubAdapter.this).onError(1, position, -1);
                                                }
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                ErrorLogger.printStackTrace(e);

                                                if (getErrorListener(ContentsHubAdapter.this) == null) {
                                                    largeItemViewHolder.contentImage.setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                                    largeItemViewHolder.contentImage.setScaleType(ImageView.ScaleType.CENTER);
                                                } else {
                                                    getErrorListener(ContentsHubAdapter.this).onError(1, position, -1);
                                                }
                                            }
                                        });
                            }
                        } catch (Exception e) {
                            ErrorLogger.printStackTrace(e);
                        }
                        break;

                    case 4:
                        // Sub type 4 rows must be FinewordsData.AdItem, or this cast throws.
                        FinewordsData.AdItem adItem = (FinewordsData.AdItem) data;
                        largeItemViewHolder.adTag.setVisibility(View.VISIBLE);
                        largeItemViewHolder.adTag.setBackground(resourceLoader.getDrawable("chub_ad_tag_bg"));
                        largeItemViewHolder.title.setText(adItem.getAdTitle());
                        largeItemViewHolder.contentImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        largeItemViewHolder.description.setVisibility(View.GONE);
                        largeItemViewHolder.ctaButton.setVisibility(View.VISIBLE);
                        try {
                            // As with the other ad sub types, an empty URL starts no request.
                            if (!TextUtils.isEmpty(adItem.getImgUrl())) {
                                ImageLoader2.getPicasso(context)
                                        .load(adItem.getImgUrl())
                                        .error(resourceLoader.drawable.get("chub_card_defualt_img"))
                                        .into(largeItemViewHolder.contentImage, new ImageLoadCallback() {
                                            @Override
                                            public void onSuccess() {
                                                try {
                                                    Bitmap bitmap = ((BitmapDrawable) largeItemViewHolder.contentImage.getDrawable()).getBitmap();
                                                    bitmap = BitmapBlur.blur(context, bitmap);
                                                    if (bitmap == null) {
                                                        largeItemViewHolder.contentImage.setBackgroundColor(0xff000000);
                                                    } else {
                                                        if (android.os.Build.VERSION.SDK_INT < 21) {
                                                            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                                                            roundedBitmapDrawable.setAntiAlias(true);
                                                            largeItemViewHolder.contentImage.setBackground(roundedBitmapDrawable);
                                                        } else {
                                                            largeItemViewHolder.contentImage.setBackground(new BitmapDrawable(context.getResources(), bitmap));
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    ErrorLogger.printStackTrace(e);

                                                    if (getErrorListener(ContentsHubAdapter.this) == null) {
                                                        largeItemViewHolder.contentImage.setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                                        largeItemViewHolder.contentImage.setScaleType(ImageView.ScaleType.CENTER);
                                                    } else {
                                                        getErrorListener(ContentsHubAdapter.this).onError(1, position, -1);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onError() {
                                                if (getErrorListener(ContentsHubAdapter.this) == null) {
                                                    largeItemViewHolder.contentImage.setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                                    largeItemViewHolder.contentImage.setScaleType(ImageView.ScaleType.CENTER);
                                                } else {
                                                    getErrorListener(ContentsHubAdapter.this).onError(1, position, -1);
                                                }
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                ErrorLogger.printStackTrace(e);

                                                if (getErrorListener(ContentsHubAdapter.this) == null) {
                                                    largeItemViewHolder.contentImage.setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                                    largeItemViewHolder.contentImage.setScaleType(ImageView.ScaleType.CENTER);
                                                } else {
                                                    getErrorListener(ContentsHubAdapter.this).onError(1, position, -1);
                                                }
                                            }
                                        });
                            }
                        } catch (Exception e) {
                            ErrorLogger.printStackTrace(e);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Opens a fixed advertising page through LandingUrlHelper with this adapter's context.
     */
    private void openDableAdvertisingLarge(View view) {
        String url = "https://dable.io/advertising";
        LandingUrlHelper.goLandingURL(context, url);
    }

    /**
     * Does the same as openDableAdvertisingLarge; the grid binding uses this one.
     */
    private void openDableAdvertisingSmall(View view) {
        String url = "https://dable.io/advertising";
        LandingUrlHelper.goLandingURL(context, url);
    }

    /**
     * The static form is what the inner holders and anonymous callbacks call to read the listener
     * field.
     */
    public static ItemClickListener getItemClickListener(ContentsHubAdapter adapter) {
        return adapter.itemClickListener;
    }

    /**
     * Can be set or replaced at any time; the holders read it again on every tap.
     */
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Read again each time a callback runs, so a listener set after a bind still gets that bind's
     * later failures.
     */
    public static ErrorListener getErrorListener(ContentsHubAdapter adapter) {
        return adapter.errorListener;
    }

    /**
     * Passing null brings back the default-drawable fallback in every failure callback.
     */
    public void setOnCHubErrorListene(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * Only stores the listener in the public field.
     */
    public void setOnContentsHubClickListener(ContentsHubClickListener contentsHubClickListener) {
        this.contentsHubClickListener = contentsHubClickListener;
    }

    /**
     * Set data on the Adapter
     *
     * @param data     list data
     * @param curCount Current adapter list count
     */
    public void setListData(@NonNull ArrayList<ContentItem> data, int curCount) {
        // Once a list is held, the list passed in is not stored; only the range from curCount to
        // data.size() is announced, so data has to be the same list instance that has already
        // grown.
        if (this.dataList != null) {
            // For example, curCount 10 with data.size() 15 tells the RecyclerView that positions
            // 10 to 14 were inserted.
            notifyItemRangeInserted(curCount, data.size() - curCount);
        } else {
            // The first call stores the list and redraws everything, since there were no earlier
            // rows to diff against.
            this.dataList = data;
            notifyDataSetChanged();
        }
    }

    /**
     * Holds one large card's views; the FrameLayout is where a FineAD view is added, and a click
     * on the whole item reaches onClick.
     */
    public class LargeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final CardView cardBackground;
        public final ImageView contentImage;
        public final TextView adTag;
        public final ImageView dableTagImage;
        public final TextView title;
        public final TextView description;
        public final Button ctaButton;
        public final FrameLayout adContainer;

        public LargeViewHolder(View view) {
            super(view);
            // The whole row is the click target; inner views are set up so taps reach it.
            view.setOnClickListener(this);
            this.cardBackground = (CardView) resourceLoader.findViewById(view, "cv_img_bg");
            this.contentImage = (ImageView) resourceLoader.findViewById(view, "iv_content");
            this.adTag = (TextView) resourceLoader.findViewById(view, "tv_ad_tag");
            this.dableTagImage = (ImageView) resourceLoader.findViewById(view, "iv_dable_ad_tag");
            this.title = (TextView) resourceLoader.findViewById(view, "tv_title");
            this.description = (TextView) resourceLoader.findViewById(view, "tv_description");
            this.ctaButton = (Button) resourceLoader.findViewById(view, "btn_cta");
            // setClickable(false) lets a tap on the CTA fall through to the row's click listener
            // instead of stopping at the button.
            if (ctaButton != null) {
                this.ctaButton.setClickable(false);
            }
            // Every lookup is by string name through resourceLoader, so the large layout has to
            // define all eight names.
            this.adContainer = (FrameLayout) resourceLoader.findViewById(view, "fl_fine_ad");
        }

        @Override
        public void onClick(View view) {
            // With no item listener set, taps are ignored.
            if (getItemClickListener(ContentsHubAdapter.this) != null) {
                // While a FineAD view is showing, taps are left to the ad; otherwise the row is
                // reported with slot index 0.
                if (!adContainer.isShown()) {
                    getItemClickListener(ContentsHubAdapter.this).onItemClick(getBindingAdapterPosition(), 0);
                }
            }
        }
    }

    /**
     * Holds the eight slot view sets of a grid card in parallel arrays, so index i in each array
     * belongs to the same slot.
     */
    public class GridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final CardView[] cardBackgrounds;
        public final ImageView[] contentImages;
        public final TextView[] adTags;
        public final ImageView[] dableTagImages;
        public final TextView[] titles;
        public final TextView[] descriptions;
        public final Button[] ctaButtons;
        public final FrameLayout[] adContainers;

        public GridViewHolder(View view) {
            super(view);

            // Eight is fixed here, and onBindViewHolder indexes these arrays by the group's
            // small-item index.
            this.cardBackgrounds = new CardView[8];
            this.contentImages = new ImageView[8];
            this.adTags = new TextView[8];
            this.dableTagImages = new ImageView[8];
            this.titles = new TextView[8];
            this.descriptions = new TextView[8];
            this.ctaButtons = new Button[8];
            this.adContainers = new FrameLayout[8];

            for (int i = 0; i < 8; i++) {
                // Slot i uses view names ending in i + 1, so slot 0 reads "_1" and slot 7 reads
                // "_8".
                cardBackgrounds[i] = (CardView) resourceLoader.findViewById(view, "cv_img_bg_" + (i + 1));
                contentImages[i] = (ImageView) resourceLoader.findViewById(view, "iv_content_" + (i + 1));
                adTags[i] = (TextView) resourceLoader.findViewById(view, "tv_ad_tag_" + (i + 1));
                dableTagImages[i] = (ImageView) resourceLoader.findViewById(view, "iv_dable_ad_tag_" + (i + 1));
                titles[i] = (TextView) resourceLoader.findViewById(view, "tv_title_" + (i + 1));
                descriptions[i] = (TextView) resourceLoader.findViewById(view, "tv_description_" + (i + 1));
                ctaButtons[i] = (Button) resourceLoader.findViewById(view, "btn_cta_" + (i + 1));
                adContainers[i] = (FrameLayout) resourceLoader.findViewById(view, "fl_fine_ad_" + (i + 1));


                // Card, title, description and CTA in every slot share this one listener; setting
                // a click listener also makes the CTA clickable.
                cardBackgrounds[i].setOnClickListener(this);
                titles[i].setOnClickListener(this);
                descriptions[i].setOnClickListener(this);
                ctaButtons[i].setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View view) {
            if (getItemClickListener(ContentsHubAdapter.this) != null) {
                // Only views tagged with a slot index during bind are reported; a null tag is
                // ignored.
                if (view.getTag() != null) {
                    // The tag is an Integer set in bind, so its string form parses back to the
                    // slot index, for example 2 becomes "2" and then 2.
                    getItemClickListener(ContentsHubAdapter.this).onItemClick(getBindingAdapterPosition(), Integer.parseInt(view.getTag().toString()));
                }
            }
        }
    }

    /**
     * The bar's view is set up once, in this constructor; onBindViewHolder does nothing for it.
     */
    public class SearchBarViewHolder extends RecyclerView.ViewHolder {
        public final EditText searchEditText;
        public final ImageButton searchButton;

        public SearchBarViewHolder(View view) {
            super(view);

            // From Lollipop, the status bar height is added to the top padding unless
            // FontManager.isLockEnable() is true or the context's class is named CHubActivity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !FontManager.isLockEnable() && !"CHubActivity".equals(context.getClass().getSimpleName())) {
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + GraphicsUtil.getStatusBarHeight(context), view.getPaddingRight(), view.getPaddingBottom());
            }

            this.searchEditText = (EditText) resourceLoader.findViewById(view, "chub_list_row_searchbar_et");
            this.searchButton = (ImageButton) resourceLoader.findViewById(view, "chub_list_row_search_btn");
            // Listeners are attached only when both views are found.
            if (searchEditText != null && searchButton != null) {
                searchEditText.setOnFocusChangeListener((view1, b) -> onFocusChanged(view1, b));
                searchEditText.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
                searchButton.setOnClickListener(view2 -> onSearchClick(view2));
            }
        }


        /**
         * The hint is cleared while the field has focus and put back on losing it, but only if the
         * hint is still empty.
         */
        private void onFocusChanged(View view, boolean b) {
            if (b) {
                searchEditText.setHint("");
            } else {
                if (TextUtils.isEmpty(searchEditText.getHint())) {
                    searchEditText.setHint(resourceLoader.getString("chub_search_text"));
                }
            }
        }

        /**
         * The return value tells the platform whether the editor action was handled.
         */
        private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean flag = false;

            // Only the search action is handled; any other action returns false.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                try {
                    String str = searchEditText.getText().toString();
                    if (!TextUtils.isEmpty(str)) {
                        // The text is URL-encoded as UTF-8, so "a b&c" becomes "a+b%26c" in the
                        // query.
                        String url = "https://www.google.com/search?source=hp&q=" + URLEncoder.encode(str, "UTF-8");
                        LandingUrlHelper.goLandingURL(context, url);
                        // The field is cleared after a search starts so the next search begins
                        // empty.
                        searchEditText.setText("");
                    }
                    // Set even for empty text, so any search action is consumed unless something
                    // above throws.
                    flag = true;
                } catch (Exception e) {
                    ErrorLogger.printStackTrace(e);
                }
            }

            // Stays false when the action is not search or when encoding or opening the page
            // throws.
            return flag;
        }

        /**
         * Does the same as a search action, without a return value and without the extra focus
         * handling.
         */
        private void onSearchClick(View view) {
            try {
                String str = searchEditText.getText().toString();
                if (!TextUtils.isEmpty(str)) {
                    String url = "https://www.google.com/search?source=hp&q=" + URLEncoder.encode(str, "UTF-8");
                    LandingUrlHelper.goLandingURL(context, url);
                    searchEditText.setText("");
                }
            } catch (Exception e) {
                ErrorLogger.printStackTrace(e);
            }
        }
    }


    /**
     * Holds the strip built in code by onCreateViewHolder; binding casts itemView back to that
     * strip type and passes it the converted ad list.
     */
    public static class AppNewsViewHolder extends RecyclerView.ViewHolder {

        public AppNewsViewHolder(View view) {
            super(view);

        }
    }

}
