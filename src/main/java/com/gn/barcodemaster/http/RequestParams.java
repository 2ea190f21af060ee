/*
 * Holds request parameters in order: values lists the parameter names by index, and extras maps
 * each name to its string value.
 */
package com.gn.barcodemaster.http;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class RequestParams
{
    private Bundle extras = new Bundle();

    private List<String> values = new ArrayList<String>();

    public Bundle getExtras()
    {
        return extras;
    }

    public String getName(int index)
    {
        if(index >= 0 && index < values.size())
        	return values.get(index);
        else
        	return "";
    }

    public int getCount()
    {
        return values.size();
    }

    /**
     * Unlike getName, an index outside the list throws here; a name missing from extras yields
     * null.
     */
    public String getValue(int index)
    {
        String key = values.get(index);
        return extras.getString(key);
    }
}
