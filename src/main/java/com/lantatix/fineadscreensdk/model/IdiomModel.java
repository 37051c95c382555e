/*
 * Holds one idiom as public fields with getters and setters, and also serves as an adapter item.
 * The Parcel constructor and writeToParcel must use the same field order and types, because the
 * parcel is read back purely by position. The copy constructor builds an independent model from
 * another one, field by field.
 */
package com.lantatix.fineadscreensdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import item.AdapterItem;

import event.AdapterItemEvent;

/**
 * An idiom of the idiom table (no, id, idiom, sound, sound_means, explain, origin, line_break),
 * read with Gson or from the database and handed between screens as a Parcelable.
 */
public class IdiomModel implements Parcelable, AdapterItem, AdapterItemEvent
{
    /**
     * -1 stays in place when the source sets no number or id.
     */
    public int no = -1;
    public int id = -1;
    public String idiom;
    public String sound;
    public String sound_means;
    public String explain;
    public String origin;
    /**
     * Stored and parcelled as an int.
     */
    public int line_break;

    public IdiomModel()
    {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Changing one side alone corrupts every
     * later field.
     */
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

    /**
     * Copies through the getters. String fields share the same immutable objects, so the copy can
     * be changed through its setters without touching the original.
     */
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

    /**
     * Implements an interface method, so list code can read the id through the interface.
     */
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

    /**
     * Android uses this to rebuild idioms and arrays on the receiving side of a Parcel.
     */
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
        // This order is the parcel format that the Parcel constructor reads back.
        dest.writeInt(no);
        dest.writeInt(id);
        dest.writeString(idiom);
        dest.writeString(sound);
        dest.writeString(sound_means);
        dest.writeString(explain);
        dest.writeString(origin);
        dest.writeInt(line_break);
    }
}
