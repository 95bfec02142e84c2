// Stand-in for the ReadMoreOption library: only the members this app calls.
// Collapses a TextView's text to N lines or N characters followed by a clickable "more" label;
// the expanded text ends with a clickable "less" label that collapses it again.
package com.devs.readmoreoption;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class ReadMoreOption {

    public static final int TYPE_LINE = 1;
    public static final int TYPE_CHARACTER = 2;

    private final Builder builder;

    private ReadMoreOption(Builder builder) {
        this.builder = builder;
    }

    public void addReadMoreTo(final TextView textView, final CharSequence text) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        if (builder.textLengthType == TYPE_CHARACTER) {
            if (text.length() > builder.textLength) {
                collapse(textView, text, builder.textLength);
            } else {
                textView.setText(text);
            }
            return;
        }
        // Lines are only known once the full text has a layout at the view's width.
        textView.setText(text);
        if (textView.getLayout() != null) {
            collapseToLines(textView, text);
        } else {
            textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (textView.getLayout() != null && text.toString().equals(textView.getText().toString())) {
                        collapseToLines(textView, text);
                    }
                }
            });
        }
    }

    private void collapseToLines(TextView textView, CharSequence text) {
        if (textView.getLayout().getLineCount() <= builder.textLength) {
            return;
        }
        // Leave room on the last line for the ellipsis and the label.
        int end = textView.getLayout().getLineEnd(builder.textLength - 1) - builder.moreLabel.length() - 5;
        collapse(textView, text, Math.max(0, end));
    }

    private void collapse(final TextView textView, final CharSequence text, int end) {
        SpannableStringBuilder collapsed = new SpannableStringBuilder(text, 0, end).append("... ");
        appendLabel(collapsed, builder.moreLabel, builder.moreLabelColor, v -> {
            animate(textView);
            SpannableStringBuilder expanded = new SpannableStringBuilder(text);
            if (builder.lessLabel != null) {
                expanded.append(' ');
                appendLabel(expanded, builder.lessLabel, builder.lessLabelColor, w -> {
                    animate(textView);
                    addReadMoreTo(textView, text);
                });
            }
            textView.setText(expanded);
        });
        textView.setText(collapsed);
    }

    private void appendLabel(SpannableStringBuilder sb, String label, final int color, final View.OnClickListener onClick) {
        int start = sb.length();
        sb.append(label);
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onClick.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(builder.labelUnderLine);
            }
        }, start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void animate(TextView textView) {
        if (builder.expandAnimation && textView.getParent() instanceof ViewGroup) {
            TransitionManager.beginDelayedTransition((ViewGroup) textView.getParent());
        }
    }

    public static class Builder {
        private int textLength = 100;
        private int textLengthType = TYPE_CHARACTER;
        private String moreLabel = "read more";
        private String lessLabel;
        private int moreLabelColor;
        private int lessLabelColor;
        private boolean labelUnderLine;
        private boolean expandAnimation;

        public Builder(Context context) {
            moreLabelColor = lessLabelColor = Color.BLUE;
        }

        public Builder textLength(int length, int textLengthType) {
            this.textLength = length;
            this.textLengthType = textLengthType;
            return this;
        }

        public Builder moreLabel(String moreLabel) {
            this.moreLabel = moreLabel;
            return this;
        }

        public Builder lessLabel(String lessLabel) {
            this.lessLabel = lessLabel;
            return this;
        }

        public Builder moreLabelColor(int moreLabelColor) {
            this.moreLabelColor = moreLabelColor;
            return this;
        }

        public Builder lessLabelColor(int lessLabelColor) {
            this.lessLabelColor = lessLabelColor;
            return this;
        }

        public Builder labelUnderLine(boolean labelUnderLine) {
            this.labelUnderLine = labelUnderLine;
            return this;
        }

        public Builder expandAnimation(boolean expandAnimation) {
            this.expandAnimation = expandAnimation;
            return this;
        }

        public ReadMoreOption build() {
            return new ReadMoreOption(this);
        }
    }
}
