package com.chad.library.c.a.z;

public abstract class a implements c_2 {


    @Override
    public int getItemType() {


        // Only two types are produced: -99 when c() is true, otherwise -100.
        if (c()) {
            return -99;
        }

        return -100;
    }


}
