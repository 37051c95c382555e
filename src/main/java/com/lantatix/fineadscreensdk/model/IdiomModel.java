package com.lantatix.fineadscreensdk.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import item.AdapterItem;

import java.util.List;

import adapter.FastAdapter;
import event.AdapterItemEvent;

/**
 * An idiom of the idiom table (no, id, idiom, sound, sound_means, explain, origin, line_break),
 * read with Gson or from the database and handed between screens as a Parcelable.
 */
public class IdiomModel implements Parcelable, AdapterItem, AdapterItemEvent
{
    public int no = -1;
    public int id = -1;
    public String idiom;
    public String sound;
    public String sound_means;
    public String explain;
    public String origin;
    public int line_break;

    public IdiomModel()
    {
    }

    public IdiomModel(Parcel in)
    {
        no = in.readInt();
        id = in.readInt();
        idiom = in.readString();
        sound = in.readString();
        sound_means = in.readString();
        explain = in.readString();
        origin = in.readString();
        line_break = in.readInt();
    }

    public IdiomModel(IdiomModel model)
    {
        no = model.getNo();
        id = model.getId();
        idiom = model.getIdiom();
        sound = model.getSound();
        sound_means = model.getSoundMean();
        explain = model.getExplain();
        origin = model.getOrigin();
        line_break = model.getLineBreak();
    }

    public int getNo()
    {
        return no;
    }

    public void setNo(int no)
    {
        this.no = no;
    }

    @Override
    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public int getLineBreak()
    {
        return line_break;
    }

    public void setLineBreak(int lineBreak)
    {
        this.line_break = lineBreak;
    }

    public String getIdiom()
    {
        return idiom;
    }

    public void setIdiom(String idiom)
    {
        this.idiom = idiom;
    }

    public String getSound()
    {
        return sound;
    }

    public void setSound(String sound)
    {
        this.sound = sound;
    }

    public String getSoundMean()
    {
        return sound_means;
    }

    public void setSoundMean(String sound_means)
    {
        this.sound_means = sound_means;
    }

    public String getExplain()
    {
        return explain;
    }

    public void setExplain(String explain)
    {
        this.explain = explain;
    }

    public String getOrigin()
    {
        return origin;
    }

    public void setOrigin(String origin)
    {
        this.origin = origin;
    }

    public static final Creator<IdiomModel> CREATOR = new Creator<IdiomModel>()
    {
        @Override
        public IdiomModel createFromParcel(Parcel in)
        {
            return new IdiomModel(in);
        }

        @Override
        public IdiomModel[] newArray(int size)
        {
            return new IdiomModel[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(no);
        dest.writeInt(id);
        dest.writeString(idiom);
        dest.writeString(sound);
        dest.writeString(sound_means);
        dest.writeString(explain);
        dest.writeString(origin);
        dest.writeInt(line_break);
    }

    /**
     * Layout 0 and a null view holder mean this model carries data only and is not drawn by the
     * adapter itself.
     */
    @Override
    public int getLayoutRes() {
        return 0;
    }

    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View v, FastAdapter fastAdapter) {
        return null;
    }

    @Override
    public void bindViewHolder(FastAdapter fastAdapter, RecyclerView.ViewHolder holder, int position, List payloads) {

    }

    @Override
    public void unbindViewHolder(FastAdapter fastAdapter, RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onViewDetached(FastAdapter fastAdapter, RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onViewAttached(FastAdapter fastAdapter, RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public void setSelectable(boolean selectable) {

    }

    @Override
    public boolean isDraggable() {
        return false;
    }

    @Override
    public void setDraggable(boolean b) {

    }

    @Override
    public boolean isSwipeable() {
        return false;
    }

    @Override
    public void setSwipeable(boolean b) {

    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void setEnabled(boolean b) {

    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public void setHidden(boolean b) {

    }

    /**
     * Passes the first argument through unchanged as the span size.
     */
    @Override
    public int getSpanSize(int i, int i1) {
        return i;
    }

    /**
     * Always true, so every event notifies a change.
     */
    @Override
    public boolean shouldNotifyChange(AdapterItemEvent adapterItemEvent) {
        return true;
    }

    @Override
    public String getBubbleText(int i) {
        return null;
    }
}
