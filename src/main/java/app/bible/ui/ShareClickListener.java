/*
 * Runs when the share dialog's confirm view is tapped and reads which of two radio buttons is
 * checked. The first choice sends a plain-text recommendation with a store link built from the
 * package name. The other choice copies the installed package file into the cache and offers it
 * through a chooser as a content URI. Both kinds run the same steps and dismiss the dialog once
 * the chosen intent has been started.
 */
package app.bible.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RadioButton;

import androidx.core.content.FileProvider;

import com.lorsalix.kjvlsgbible.MainActivity;
import com.lorsalix.kjvlsgbible.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ShareClickListener implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;
    public final Dialog dialog;

    public ShareClickListener(MainActivity host, Dialog dialog, int kind) {
        this.kind = kind;
        this.activity = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                Dialog dialog = this.dialog;
                RadioButton radio1 = dialog.findViewById(R.id.radioShareApplication);
                RadioButton radio2 = dialog.findViewById(R.id.radioShareHtml);
                // Only radio1 is consulted: when it is not checked the package-file branch runs,
                // even if neither button is selected.
                int checkedRadioButtonId = radio1.isChecked() ? R.id.radioShareApplication : R.id.radioShareHtml;

                Context context = activity;
                if (checkedRadioButtonId == R.id.radioShareApplication) {
                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    String shareBody = "I use the Holy BIBLE, King James Version. "
                            + "You can download it too from Google Play Store and have the best experience --> "
                            + "https://play.google.com/store/apps/details?id=" + context.getPackageName();
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                    sharingIntent.setType("text/plain");
                    // The text intent is started directly, with no chooser, from the activity
                    // context.
                    context.startActivity(sharingIntent);
                } else {
                    // sourceDir is the installed package's path; the file provider can only serve
                    // the copy placed in the cache, not this path.
                    String publicSourceDir = context.getApplicationContext().getApplicationInfo().sourceDir;
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, packageUri(context, publicSourceDir));
                    // The read grant lets the receiving app open the content URI without holding a
                    // storage permission of its own.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.setType("application/vnd.android.package-archive");
                    context.startActivity(Intent.createChooser(shareIntent, "Share Using"));
                }
                // The dialog closes after startActivity returns.
                dialog.dismiss();
                return;
            }
            default: {
                Dialog dialog = this.dialog;
                RadioButton radio1 = dialog.findViewById(R.id.radioShareApplication);
                RadioButton radio2 = dialog.findViewById(R.id.radioShareHtml);
                int checkedRadioButtonId = radio1.isChecked() ? R.id.radioShareApplication : R.id.radioShareHtml;

                Context context = activity;
                if (checkedRadioButtonId == R.id.radioShareApplication) {
                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    String shareBody = "I use the Holy BIBLE, King James Version. "
                            + "You can download it too from Google Play Store and have the best experience --> "
                            + "https://play.google.com/store/apps/details?id=" + context.getPackageName();
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                    sharingIntent.setType("text/plain");
                    context.startActivity(sharingIntent);
                } else {
                    String publicSourceDir = context.getApplicationContext().getApplicationInfo().sourceDir;
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, packageUri(context, publicSourceDir));
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.setType("application/vnd.android.package-archive");
                    context.startActivity(Intent.createChooser(shareIntent, "Share Using"));
                }
                dialog.dismiss();
                return;
            }
        }
    }

    /**
     * Copies the installed package into the cache folder that the manifest's file provider serves
     * and returns its content URI, which a receiver holding the read grant can open. I/O errors are
     * rethrown unchecked.
     */
    private static Uri packageUri(Context context, String sourceDir) {
        // Each share writes to the same cache/apk/<package>.apk path, so repeated shares overwrite
        // one copy instead of adding files.
        File copy = new File(context.getCacheDir(), "apk/" + context.getPackageName() + ".apk");
        // The mkdirs result is not checked; if the folder cannot be made, opening the output
        // stream fails with an IOException that is rethrown.
        copy.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(sourceDir); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, which stops the loop; a 20,000-byte file is copied
            // as 8192, 8192 and 3616 bytes.
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // The authority is the package name plus .fileprovider and must equal the provider's
        // declared authority, or getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", copy);
    }
}
