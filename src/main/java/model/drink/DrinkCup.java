/*
 * Describes a drink cup as an amount plus a customized flag and maps it to UI resources: an add
 * icon, a selected icon, an animation name and volume text. The three mappings share one rule: a
 * customized cup wins, otherwise the rounded amount picks one of seven presets. Cups cross Android
 * components as Parcelables.
 */
package model.drink;

import android.os.Parcel;
import android.os.Parcelable;

import app.drink.prefs.AppPrefs;

import com.tellevik.water.remender.drink.R;

public class DrinkCup implements Parcelable{
    /**
     * Only its rounded value picks a preset in the three mappings.
     */
    public float mAmount;

    public boolean customized;

    public static final Creator<DrinkCup> CREATOR = new DrinkCupCreator();

    /**
     * Rounds first, so 124.6 becomes 125 and gets the 125 icon; a rounded value with no branch,
     * such as 250 or 100 itself, falls through to the 100 icon.
     */
    public final int getVolumeIcon() {
        if (customized) {
            return R.drawable.ic_cup_customize_add_2;
        } else {
            int i = Math.round(mAmount);
            if (i == 125) {
                return R.drawable.ic_cup_125ml_add;
            } else if (i == 150) {
                return R.drawable.ic_cup_150ml_add;
            } else if (i == 175) {
                return R.drawable.ic_cup_175ml_add;
            } else if (i == 200) {
                return R.drawable.ic_cup_200ml_add;
            } else if (i == 300) {
                return R.drawable.ic_cup_300ml_add;
            } else if (i == 400) {
                return R.drawable.ic_cup_400ml_add;
            } else {
                return R.drawable.ic_cup_100ml_add;
            }
        }
    }

    public final int getCupIcon() {
        if (customized) {
            return R.drawable.ic_cup_customize_selected;
        } else {
            int i = Math.round(mAmount);
            if (i == 125) {
                return R.drawable.ic_cup_125ml_selected;
            } else if (i == 150) {
                return R.drawable.ic_cup_150ml_selected;
            } else if (i == 175) {
                return R.drawable.ic_cup_175ml_selected;
            } else if (i == 200) {
                return R.drawable.ic_cup_200ml_selected;
            } else if (i == 300) {
                return R.drawable.ic_cup_300ml_selected;
            } else if (i == 400) {
                return R.drawable.ic_cup_400ml_selected;
            } else {
                return R.drawable.ic_cup_100ml_selected;
            }
        }
    }

    /**
     * Rebuilds cups through the private Parcel constructor, which reads fields in the order
     * writeToParcel wrote them.
     */
    static class DrinkCupCreator implements Creator {

        @Override
        public Object createFromParcel(Parcel parcel) {
            return new DrinkCup(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return new DrinkCup[size];
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in this same order, float then byte; changing one side
        // alone corrupts both fields.
        dest.writeFloat(mAmount);
        // The flag travels as 1 or 0, and any nonzero byte reads back as true.
        dest.writeByte((byte)(customized ? 1 : 0));
    }

    private DrinkCup(Parcel in) {
        mAmount = in.readFloat();
        customized = in.readByte() != 0;
    }

    public DrinkCup(float amount, boolean customize) {
        this.mAmount = amount;
        this.customized = customize;
    }

    public final String getVolumeText() {
        return AppPrefs.formatVolume(mAmount, true);
    }

    /**
     * Same preset rule as the icons, with cup0 for customized cups and cup100 as the fallback.
     */
    public final String getAnimationName() {
        if (customized) {
            return "cup0";
        } else {
            int i = Math.round(mAmount);
            if (i == 125) {
                return "cup125";
            } else if (i == 150) {
                return "cup150";
            } else if (i == 175) {
                return "cup175";
            } else if (i == 200) {
                return "cup200";
            } else if (i == 300) {
                return "cup300";
            } else if (i == 400) {
                return "cup400";
            } else {
                return  "cup100";
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        // Compares the amounts exactly, so 200f and 200.0001f differ even though both round to the
        // 200 preset.
        return o != null && o instanceof DrinkCup && ((DrinkCup) o).mAmount == mAmount && ((DrinkCup) o).customized == customized;
    }
}
