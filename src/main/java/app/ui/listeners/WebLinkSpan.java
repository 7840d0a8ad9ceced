/*
 * A clickable text span that opens WebActivity with the link's address and title as intent extras,
 * and draws itself underlined, in fake bold and in a fixed color.
 */
package app.ui.listeners;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.youxuanbaohe.yxbha.MainActivity;
import com.youxuanbaohe.yxbha.WebActivity;

public final class WebLinkSpan extends ClickableSpan {
    public final MainActivity activity;
    public final String url;
    public final String title;

    public WebLinkSpan(final MainActivity activity, final String url, final String title) {
        this.activity = activity;
        this.url = url;
        this.title = title;
    }

    @Override
    public final void onClick(final View view) {
        final Intent intent = new Intent(this.activity, WebActivity.class);
        // WebActivity receives the address and title under the keys extra_url and extra_title.
        intent.putExtra("extra_url", this.url);
        intent.putExtra("extra_title", this.title);
        this.activity.startActivity(intent);
    }

    @Override
    public final void updateDrawState(final TextPaint textPaint) {
        // The superclass applies the default link style first; the lines below then replace its
        // color and add underline and bold.
        super.updateDrawState(textPaint);
        textPaint.setColor(-1746406);
        textPaint.setUnderlineText(true);
        textPaint.setFakeBoldText(true);
    }
}
