/*
 * Stand-in for a type of the ads helper code that AdListenerAdapter's forwarding kinds name; that code is
 * not served anywhere, and nothing in the app creates this type. Only the members AdListenerAdapter reads.
 */
package primaryads;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

public class PrimaryAdHolder {
    public ViewGroup container;
    public AdView adView;
}
