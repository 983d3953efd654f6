/*
 * Holds one drink: its time, amount and cup. It writes them to a Parcel as a long, two floats and
 * a 0/1 byte, and formats the amount through AppPrefs.
 */
package model.drink;

import android.os.Parcel;
import android.os.Parcelable;

import app.drink.prefs.AppPrefs;

/**
 * One drink: its time, the amount drunk (ml) and the cup it was drunk from.
 */
public class CountRecord implements Parcelable {
    public long mTime;
    public float mAmount;
    public DrinkCup cup;

    /**
     * Builds a new DrinkCup from the cup size and flag; the repository calls this for each row it
     * reads.
     */
    public CountRecord(long time, float amount, float cupAmount, boolean cupCustomized) {
        this.mTime = time;
        this.mAmount = amount;
        this.cup = new DrinkCup(cupAmount, cupCustomized);
    }

    public String getAmountText() {
        return AppPrefs.formatVolume(mAmount, true);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mTime);
        dest.writeFloat(mAmount);
        dest.writeFloat(cup.mAmount);
        // The boolean goes out as one byte, 1 for customized.
        dest.writeByte((byte) (cup.customized ? 1 : 0));
    }
}
