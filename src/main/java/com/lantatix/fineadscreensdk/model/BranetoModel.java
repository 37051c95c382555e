/*
 * Holds one hanja entry, with its meaning, its sound and an example word with that word's sound
 * and meaning, so it can be passed through a Parcel and placed in a FastAdapter list. Parcel
 * reading and writing use one fixed field order, and the adapter methods return fixed values and
 * build no view of their own.
 */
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
 * 천자문 모델링 클래스
 */
public class BranetoModel implements Parcelable, AdapterItem, AdapterItemEvent
{

    /**
     * -1 marks no and id as unset until a setter, a Parcel or a copy fills them.
     */
    public int no = -1;
    public int id = -1;
    public String hanja;
    public String means;
    public String sound;
    public String example;
    public String example_sound;
    public String example_means;

    /**
     * Empty model: both numbers are -1 and all text fields are null.
     */
    public BranetoModel()
    {

    }

    /** Parcelable **/
    public BranetoModel(Parcel in)
    {
        // Reads in exactly the order writeToParcel writes, two ints and then six strings; changing
        // one side without the other shifts every later field.
        no = in.readInt();
        id = in.readInt();
        hanja = in.readString();
        means = in.readString();
        sound = in.readString();
        example = in.readString();
        example_sound = in.readString();
        example_means = in.readString();
    }


    public BranetoModel(BranetoModel model)
    {
        // Copies all eight fields through the getters; the strings are shared, which does no harm
        // since String is immutable.
        no = model.getNo();
        id = model.getId();
        hanja = model.getHanja();
        means = model.getMeans();
        sound = model.getSound();
        example = model.getExample();
        example_sound = model.getExample_sound();
        example_means = model.getExample_means();
    }

    public String getExample()
    {
        return example;
    }

    public String getExample_means()
    {
        return example_means;
    }

    public String getExample_sound()
    {
        return example_sound;
    }

    public String getHanja()
    {
        return hanja;
    }

    @Override
    public int getId()
    {
        return id;
    }

    public String getMeans()
    {
        return means;
    }

    public int getNo()
    {
        return no;
    }

    public String getSound()
    {
        return sound;
    }

    public void setExample(String example)
    {
        this.example = example;
    }

    public void setExample_means(String example_means)
    {
        this.example_means = example_means;
    }

    public void setExample_sound(String example_sound)
    {
        this.example_sound = example_sound;
    }

    public void setHanja(String hanja)
    {
        this.hanja = hanja;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setMeans(String means)
    {
        this.means = means;
    }

    public void setNo(int no)
    {
        this.no = no;
    }

    public void setSound(String sound)
    {
        this.sound = sound;
    }


    @Override
    public String toString() {
        // Only id and sound are printed; the other six fields are left out.
        return "BranetoModel{" +
                "id=" + id +
                ", sound='" + sound + '\'' +
                '}';
    }

    /* Parcelable */
    public static final Creator<BranetoModel> CREATOR = new Creator<BranetoModel>()
    {
        @Override
        public BranetoModel createFromParcel(Parcel in)
        {
            // Delegates to the Parcel constructor, so the field order is defined there and in
            // writeToParcel.
            return new BranetoModel(in);
        }

        @Override
        public BranetoModel[] newArray(int size)
        {
            return new BranetoModel[size];
        }
    };

    @Override
    public int describeContents()
    {
        // 0: the model holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The order must match the Parcel constructor: no, id, hanja, means, sound, example,
        // example_sound, example_means.
        dest.writeInt(no);
        dest.writeInt(id);
        dest.writeString(hanja);
        dest.writeString(means);
        dest.writeString(sound);
        dest.writeString(example);
        dest.writeString(example_sound);
        dest.writeString(example_means);
    }

    @Override
    public int getLayoutRes() {
        // No layout resource is supplied, and with createViewHolder returning null this class
        // never builds or binds its own view.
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

    /**
     * The binding, unbinding, attach and detach hooks do nothing.
     */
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

    /**
     * Fixed flags: always selectable and enabled, never draggable, swipeable or hidden; the
     * matching setters discard their argument, so these values cannot be changed.
     */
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

    @Override
    public int getSpanSize(int i, int i1) {
        // Returns the first argument unchanged, e.g. getSpanSize(4, 2) gives 4.
        return i;
    }

    @Override
    public boolean shouldNotifyChange(AdapterItemEvent adapterItemEvent) {
        // Every event triggers a change notification.
        return true;
    }

    @Override
    public String getBubbleText(int i) {
        // Null bubble text for every position.
        return null;
    }
}
