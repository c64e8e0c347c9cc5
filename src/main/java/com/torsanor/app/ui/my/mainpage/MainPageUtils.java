/*
 * Turns post and comment text into tappable spans and lays out a post's image grid. The span
 * helpers run LinkUtils.addLinks with a LinkSpan.Factory for each kind of link. Each span's
 * onClick routes to an in-app screen: the browser fragment, a topic detail, a user page or a
 * used-car page. setupImageGrid derives one cell's pixel size from the screen width, sizes the
 * GridView for the image count, and feeds that size and the list to a reused ImageGridAdapter.
 * setCommentText builds a line of author name, an optional replied-to name and the content.
 */
package com.torsanor.app.ui.my.mainpage;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.torsanor.app.R;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.ImageURL;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.bean.SocialModelSummary;
import com.torsanor.app.bean.VehicleBrand;
import com.torsanor.app.ui.activities.UsedCarFragment;
import com.torsanor.app.ui.browse.GeneralBrowseFragment;
import com.torsanor.app.ui.community.topic.detail.TopicDetailFragment;
import com.torsanor.app.ui.CacheKeys;
import com.torsanor.app.utils.link.TopicLink;
import com.torsanor.app.utils.link.TopicLinkParser;
import com.obvezo.PaperStore;
import com.obvezo.appbase.analytics.AnalyticsHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.text.LinkSpan;
import com.obvezo.utils.text.LinkUtils;
import com.obvezo.utils.text.SpanUtils;
import com.rockerhieu.emojicon.EmojiconHandler;

import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class MainPageUtils {

    public final static Pattern urlPattern = Pattern.compile(
            "");

    public final static Pattern linkPattern = Pattern.compile(
            "");

    /**
     * Runs several passes over the same span: plain URLs, full links, then each topic title and
     * each user name the parser collected. Only the parser's lists are read here.
     */
    public static void applyTopicLinks(final Activity activity, Spannable span, TopicLinkParser parser) {
        LinkUtils.addLinks(span, urlPattern, null, new LinkSpan.Factory() {
            @Override
            public LinkSpan create(final String url) {
                return new LinkSpan(url,
                        0xFF576B95,
                        0xFF86C2BC,
                        0,
                        false) {
                    public void onClick(View widget) {
                        if (getUrl() == null) return;
                        Uri uri = Uri.parse("http://" + getUrl());
                        if (uri.getScheme() != null && (uri.getScheme().equalsIgnoreCase("http") || uri.getScheme().equalsIgnoreCase("https"))) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", uri.toString());
                            ActivityLauncher.startActivity(activity, GeneralBrowseFragment.class, bundle);
                        } else {
                            super.onClick(widget);
                        }
                    }
                };
            }
        });

        LinkUtils.addLinks(span, linkPattern, null, new LinkSpan.Factory() {
            @Override
            public LinkSpan create(final String url) {
                LinkSpan spanWatcher = new LinkSpan(url,
                        0xFF576B95,
                        0xFF86C2BC,
                        0,
                        false) {
                    public void onClick(View widget) {
                        if (getUrl() == null) return;
                        // This match is parsed as it stands, so only links carrying an http or
                        // https scheme open in the in-app browser. Any other scheme falls back to
                        // LinkSpan's own click handling.
                        Uri uri = Uri.parse(getUrl());
                        if (uri.getScheme() != null && (uri.getScheme().equalsIgnoreCase("http") || uri.getScheme().equalsIgnoreCase("https"))) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", url);
                            ActivityLauncher.startActivity(activity, GeneralBrowseFragment.class, bundle);
                        } else {
                            super.onClick(widget);
                        }
                    }
                };
                // Consume long presses so they do not open the link
                spanWatcher.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        return true;
                    }
                });
                return spanWatcher;
            }
        });

        if (parser.getTopicLinks().size() > 0) {
            for (TopicLink link : parser.getTopicLinks()) {
                try {
                    // Each title is compiled as a literal pattern, so every occurrence of that
                    // exact text gets a link to this topic. A failed compile skips only that link,
                    // and the loop goes on.
                    LinkUtils.addLinks(span, Pattern.compile(escapeRegex(link.title)), "#", new TopicSpanFactory(activity, link));
                } catch (PatternSyntaxException e) {
                }
            }
        }
        if (parser.getUserLinks().size() > 0) {
            for (TopicLink link : parser.getUserLinks()) {
                try {
                    // Mentions match @ followed by the literal name; for example, the name a.b
                    // matches only @a.b and not @axb.
                    LinkUtils.addLinks(span, Pattern.compile("@" + escapeRegex(link.name)), "@", new MentionSpanFactory(activity, link));
                } catch (PatternSyntaxException e) {
                }
            }
        }
    }


    /**
     * Pattern.quote wraps the text in \Q...\E, so characters such as + or ( in titles and names
     * are matched literally instead of being read as regex syntax.
     */
    private static String escapeRegex(String s) {
        return Pattern.quote(s);
    }


    public static void setupImageGrid(final Fragment fragment, GridView gridView, List<ImageURL> images, boolean
            isTopicList) {

        // The fragment must be attached, because getActivity() is dereferenced here. Its
        // application context serves resources, the display and the adapter.
        final Context context = fragment.getActivity().getApplicationContext();
        // An empty or null list hides the grid and returns before the adapter is touched.
        if (images != null && images.size() != 0) {
            gridView.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.GONE);
            return;
        }
        final int count = images.size();
        ViewGroup.LayoutParams lp = gridView.getLayoutParams();
        final Resources res = context.getResources();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int normal = res.getDimensionPixelSize(R.dimen.space_large);
        int horizontal = isTopicList ? KeyboardUtils.dpToPx(context, 45.0F) : normal;
        int mini = res.getDimensionPixelSize(R.dimen.space_mini);
        // Three cells fill the screen width less horizontal + mini on each side. For example,
        // 1080px with horizontal 48 and mini 6 gives (1080 - 108) / 3 = 324.
        int imageSize = (display.getWidth() - (horizontal + mini) * 2) / 3;
        switch (count) {
            // Applies the same aspect-fit rule as ImageGridAdapter.fitImageSize, but only to the
            // grid's size; the adapter applies it to the ImageView when it binds the single image.
            // imageSize is set to w here, yet the adapter's single-image path does not read it.
            case 1: {
                gridView.setNumColumns(1);
                int defaultWidth = KeyboardUtils.dpToPx(context, 200.0F);
                int defaultHeight = KeyboardUtils.dpToPx(context, 200.0F);
                int imgWidth = images.get(0).getWidth();
                int imgHeight = images.get(0).getHeight();
                int w = imgWidth == 0 ? defaultWidth : imgWidth;
                int h = imgHeight == 0 ? defaultHeight : imgHeight;
                if (imgWidth > defaultWidth || imgHeight > defaultHeight) {
                    double wh = (double) imgWidth / imgHeight;
                    double defaultWH = (double) defaultWidth / defaultHeight;
                    if (wh > defaultWH) {
                        w = defaultWidth;
                        h = (int) (defaultWidth / wh);
                    } else {
                        h = defaultHeight;
                        w = (int) (defaultHeight * wh);
                    }
                }
                w = w < 240 ? 240 : w;
                h = h < 180 ? 180 : h;
                imageSize = w;
                lp.width = w;
                lp.height = h;
                break;
            }
            // Two images sit in one row of two cells plus one gap: 654 x 324 with the 324 example.
            case 2:
                lp.width = imageSize * 2 + mini;
                lp.height = imageSize;
                gridView.setNumColumns(2);
                break;
            // Four images get three columns and two rows of height: 984 x 654 with the 324
            // example.
            case 4:
                lp.width = imageSize * 3 + mini * 2;
                lp.height = imageSize * 2 + mini;
                gridView.setNumColumns(3);
                break;
            // Every other count uses three columns. A count of 3 fills one row, 5 or 6 get two
            // rows of height, and 7 or more get three.
            default:
                gridView.setNumColumns(3);
                if (count == 3) {
                    lp.height = imageSize;
                } else {
                    if (count > 4 && count <= 6) {
                        lp.height = imageSize * 2 + mini;
                    } else {
                        lp.height = imageSize * 3 + mini * 2;
                    }
                }
                lp.width = imageSize * 3 + mini * 2;
                break;
        }
        gridView.setLayoutParams(lp);
        // The adapter is created only on the first call for a GridView, and later calls just
        // update it. The size goes in before setImages, since setImages calls notifyDataSetChanged
        // and the rebind reads imageSize.
        if (gridView.getAdapter() == null) {
            gridView.setAdapter(new ImageGridAdapter(context, fragment));
        }
        ((ImageGridAdapter) gridView.getAdapter()).setImageSize(imageSize);
        ((ImageGridAdapter) gridView.getAdapter()).setImages(images);
        gridView.requestLayout();
    }

    /**
     * Builds "author : content", with the replied-to name added after the author when the reply
     * targets someone else. Each name is a span that opens that user's page. With no author, the
     * method returns and the TextView keeps its old text.
     */
    public static void setCommentText(final Activity activity, SocialModel mModel, TextView
            tvContent) {
        final AccountUser accountAll = mModel.getAuthor();
        if (accountAll == null) {
            return;
        }
        String nickname = accountAll.getNickname();
        final String authorId = accountAll.getId();
        SpannableStringBuilder span = new SpannableStringBuilder();
        span.append(nickname);
        SpanUtils.setSpan(span, 0, nickname.length(), new LinkSpan() {

            @Override
            public void onClick(View widget) {
                UserPageFragment.start(activity, accountAll);
            }
        });
        final SocialModelSummary rawComment = mModel.getRawComment();
        if (rawComment != null) {
            String rawNickname = rawComment.author.getNickname();
            // The replied-to name is added only when its id differs from the commenter's, so a
            // reply to oneself shows one name.
            if (!authorId.equals(rawComment.author.getId())) {
                span.append("");
                span.append(rawNickname);
                // This span starts at the end of the first name and runs to the end of the
                // builder, covering only the appended reply part.
                SpanUtils.setSpan(span, (nickname + "").length(), span.length(), new LinkSpan() {
                    @Override
                    public void onClick(View widget) {
                        UserPageFragment.start(activity, rawComment.author);
                    }
                });
            }
        }
        span.append(" : ");
        // The content gets its own builder, so URL linkifying and emoji replacement scan only the
        // comment body and not the names. Emoji are sized from the TextView's text size.
        SpannableStringBuilder contentBuilder = new SpannableStringBuilder(mModel.content);
        UiHelper.linkifyUrls(activity, contentBuilder);
        EmojiconHandler.addEmojis(activity, contentBuilder, (int) tvContent.getTextSize(), 1, (int) tvContent.getTextSize());
        span.append(contentBuilder);
        tvContent.setText(span);
        // LinkMovementMethod lets the LinkSpans receive taps; without it, names and URLs render
        // but do nothing when tapped.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void applyWebLinks(final Activity activity, Spannable span, final int color) {
        LinkUtils.addLinks(span, LinkUtils.WEB_URL, "http://", new LinkSpan.Factory() {
            @Override
            public LinkSpan create(final String url) {
                LinkSpan spanWatcher = new LinkSpan(url,
                        activity.getResources().getColor(color),
                        activity.getResources().getColor(R.color.linked),
                        0,
                        false) {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        // Routing checks substrings of the matched url in order. A used-car detail
                        // url opens UsedCarFragment with a query value and the full url.
                        // Reward-coupon urls, and urls matching none of the checks, open in
                        // GeneralBrowseFragment.
                        Uri uri = Uri.parse(url);
                        if (url.contains("special/id/")) {
                            int p = url.lastIndexOf("/");
                            String id = url.substring(p + 1);
                        } else if (url.contains("/usedcars/detail")) {
                            String qaID = uri.getQueryParameter("");

                            UsedCarFragment.start(activity, qaID, url);
                        } else if (url.contains("/html/rewardCoupon")) {
                            bundle.putString("url", url);
                            ActivityLauncher.startActivity(activity, GeneralBrowseFragment.class, bundle);
                        } else {
                            bundle.putString("url", url);
                            ActivityLauncher.startActivity(activity, GeneralBrowseFragment.class, bundle);
                        }
                    }
                };
                return spanWatcher;

            }
        });
    }

    /**
     * One factory is made per TopicLink, so every span it creates opens that link's topic id,
     * whatever text was matched.
     */
    static class TopicSpanFactory implements LinkSpan.Factory {
        private Activity activity;
        private TopicLink link;

        public TopicSpanFactory(Activity activity, TopicLink link) {
            this.activity = activity;
            this.link = link;
        }

        @Override
        public LinkSpan create(final String url) {
            LinkSpan spanWatcher = new LinkSpan(url,
                    0xFF576B95,
                    0xFF86C2BC,
                    0,
                    false) {
                @Override
                public void onClick(View widget) {
                    // After the base click, an analytics event is logged and the topic detail
                    // opens. The car brand cached in PaperStore under carBrandKey is passed along
                    // with the topic id when one is present, and the Bundle is sized for these two
                    // entries.
                    super.onClick(widget);

                    AnalyticsHelper.onEvent(activity, "");
                    VehicleBrand brand = (VehicleBrand) PaperStore.read(CacheKeys.carBrandKey);
                    Bundle bundle = new Bundle(2);
                    if (brand != null) {
                        bundle.putString("", brand.getId());
                    }
                    bundle.putString("topicModelId", link.id);
                    ActivityLauncher.startActivity(activity, TopicDetailFragment.class, bundle);
                }
            };
            spanWatcher.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return true;
                }
            });
            return spanWatcher;
        }
    }

    /**
     * On tap, builds a minimal AccountUser holding only the link's name and id and opens the user
     * page with it. The base click runs first and an analytics event is logged before the page
     * opens.
     */
    static class MentionSpanFactory implements LinkSpan.Factory {

        private Activity activity;

        private TopicLink link;

        public MentionSpanFactory(Activity activity, TopicLink link) {
            this.activity = activity;
            this.link = link;
        }


        @Override
        public LinkSpan create(final String url) {
            LinkSpan spanWatcher = new LinkSpan(url,
                    0xFF576B95,
                    0xFF86C2BC,
                    0,
                    false) {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);
                    AnalyticsHelper.onEvent(activity, "");
                    AccountUser user = new AccountUser();
                    user.setNickname(link.name);
                    user.setId(link.id);
                    UserPageFragment.start(activity, user);
                }
            };
            spanWatcher.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return true;
                }
            });
            return spanWatcher;
        }
    }

}
