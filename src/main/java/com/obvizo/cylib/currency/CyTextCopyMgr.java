/*
 * Copies text to the system clipboard and confirms with a long toast. Below Honeycomb it uses the
 * legacy text clipboard; otherwise it sets a plain-text ClipData clip labelled "Copied Text".
 */
package com.obvizo.cylib.currency;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.obvizo.cylib.R;

public class CyTextCopyMgr {
    private Context m_context;

    public CyTextCopyMgr(Context context) {
        m_context = context;
    }

    public void setCopiedText(String text)
    {

        // Without a context neither the clipboard nor the toast can be reached, so the call does
        // nothing at all.
        if(null == m_context){
            return;
        }

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
            ClipboardManager clipboard = (ClipboardManager) m_context.getSystemService(Context.CLIPBOARD_SERVICE);
            if(clipboard != null)
            {
                clipboard.setText(text);
            }
        }
        else{
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) m_context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied Text", text);
            if(clipboard != null && clip != null)
            {
                clipboard.setPrimaryClip(clip);
            }
        }

        // The toast shows the copied text, a space and the copied_msg string resource. The
        // clipboard keeps only the original text because the append happens after the copy.
        text += " " + m_context.getResources().getString(R.string.copied_msg);
        showCopiedToast(text);
    }

    void showCopiedToast(String text) {
        showCopiedToast(m_context, text);
    }

    void showCopiedToast(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        toast.show();
    }
}
