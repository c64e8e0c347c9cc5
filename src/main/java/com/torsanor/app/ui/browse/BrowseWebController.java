/*
 * Connects a hybrid web page to native screens. It receives WebView page events and URL-loading
 * decisions, exposes methods the page's JavaScript can call, and answers the page by loading
 * javascript: URLs back into the same WebView. Custom-scheme links go to native fragments,
 * payment, follow actions or login. JavaScript calls for pickers, photos and form submission open
 * native dialogs or network requests that run on the io scheduler and return on the fragment's
 * handler, with each subscription passed to the fragment through addCallback. Photo paths from the
 * picker are remembered so that a later submit uploads only files that were picked here.
 */
package com.torsanor.app.ui.browse;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.google.gson.reflect.TypeToken;
import com.torsanor.app.App;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.api.SortedParamsBody;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.ui.BaseWebView;
import com.torsanor.app.ui.activities.UsedCarFragment;
import com.torsanor.app.ui.dialog.DatePickerDialog;
import com.torsanor.app.ui.dialog.WheelSelectDialog;
import com.torsanor.app.ui.my.login.BindPhoneFragment;
import com.torsanor.app.ui.my.setting.UserBaseInfoFragment;
import com.torsanor.app.ui.my.site.ShareCollectFragment;
import com.torsanor.app.ui.route.NavigationRouteFragment;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.torsanor.app.wxapi.WXPayEntryActivity;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.dialog.OnItemClickListener;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.appbase.mediapicker.Resource;
import com.obvezo.utils.ImageCompressOptions;
import com.obvezo.utils.LogUtils;
import com.obvezo.xxtea.Tea;

import com.orhanobut.dialogplus.DialogPlus;

import okhttp3.MultipartBody;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

import java.io.File;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.schedulers.Schedulers;

public class BrowseWebController implements BaseWebView.BaseWebViewListener, BaseWebView.UrlLoadingInterface {

  /**
   * Host fragment. It supplies the navigation source, the dialog context, the handler that results
   * are observed on, and the owner of each subscription.
   */
  private BaseFragment fragment;
  /**
   * May be null, and every use checks for that.
   */
  private final ProgressBar progressBar;
  private BaseWebView webView;
  /**
   * Receives the page title and the loaded flag at each page end, and may be null.
   */
  PageCallback listener;
  /**
   * Name of the JavaScript callback handed to getPhoto. The next onPhotoPicked uses it and then
   * clears it.
   */
  private String pendingPhoto;
  /**
   * Holds every non-empty path delivered to onPhotoPicked, and submit uploads a parkImgs value
   * only if it is in this set. It is wrapped as synchronized because bridge calls and UI callbacks
   * reach it from different threads.
   */
  private final Set<String> pickedPhotos = Collections.synchronizedSet(new HashSet<String>());

  /**
   * Only hideShare sets this, and it is reported on each onPageEnd. Nothing here resets it, so
   * once true it stays true for later pages.
   */
  private boolean pageLoaded = false;

  public BrowseWebController(BaseWebView webView, ProgressBar progressBar, BaseFragment fragment, PageCallback listener) {
    this.fragment = fragment;
    this.progressBar = progressBar;
    this.webView = webView;
    this.listener = listener;
  }

  /**
   * Opens a single-selection picker limited to one item, with request code 37. The chosen resource
   * comes back in through onPhotoPicked.
   */
  private void openPhotoPicker() {
    Bundle arguments = new Bundle();
    arguments.putInt("select_count_mode", 0);
    arguments.putInt("max_select_count", 1);
    fragment.openMediaPicker(arguments, 37);
  }

  @Override
  public boolean shouldLoadUrl(WebView view, String url) {
    Uri uri = Uri.parse(url);
    switch (uri.getScheme()) {
      // The trip scheme, like the trip host below, needs a logged-in user, otherwise
      // login/register opens instead. The link is consumed either way.
      case "trip":
        if (App.isLoggedIn()) {
          ActivityLauncher.startFragment(fragment, NavigationRouteFragment.class);
          return true;
        } else {
          DeepLinkNavigator.openLoginOrRegisterDefault(fragment);
          return true;
        }
      case "torsanor":
      case "cl":
        switch (uri.getHost()) {
          case "common":
            switch (uri.getEncodedPath()) {
              // Both paths open the target "url" in a new browse screen with a null title, using
              // request code 33.
              case "/redirect":
              case "/rd":
                String realUrl = uri.getQueryParameter("url");
                Bundle bundle = new Bundle();
                bundle.putString("url", realUrl);
                bundle.putString("title", null);
                bundle.putBoolean("hideShareView", true);//隐藏分享按钮
                ActivityLauncher.startFragmentForResult(fragment, GeneralBrowseFragment.class, bundle, 33);
                return true;
            }
            break;
          case "secondhandcar":
            switch (uri.getEncodedPath()) {
              // The path must be exactly "/". The id and url parameters go to the used-car screen
              // with request code 33.
              case "/":
                String id = uri.getQueryParameter("id");
                String redirectUrl = uri.getQueryParameter("url");
                UsedCarFragment.startForResult(fragment, id, redirectUrl, 33);
                return true;
            }
            break;
          case "spot":
          case "plug":
            switch (uri.getEncodedPath()) {
              case "/":
                // The id parameter is Base64 text whose decoded bytes are decrypted with Tea's
                // default key, and the resulting string is used as the spot id. Malformed Base64
                // makes decode throw IllegalArgumentException.
                String encode = uri.getQueryParameter("id");
                String str = uri.getQueryParameter("cmt");
                byte[] decode = android.util.Base64.decode(encode, android.util.Base64.DEFAULT);
                String spotId = new String(Tea.decryptByDefaultKey(decode));
                if (TextUtils.isEmpty(str)) {
                  DeepLinkNavigator.openSpotMap(fragment, spotId);
                } else {
                  DeepLinkNavigator.openSpotMap(fragment, spotId);
                }
                return true;
            }
            break;
          case "share":
            switch (uri.getEncodedPath()) {
              case "/plug":
                uri.getQueryParameter("id");
                ActivityLauncher.startFragment(fragment, ShareCollectFragment.class);
                return true;
            }
            break;
          case "collect":
            switch (uri.getEncodedPath()) {
              case "/plug":
                // Opens the share/collect screen on tab index 1, while share/plug above opens it
                // with no arguments.
                Bundle data = new Bundle();
                data.putInt("tabIndex", 1);
                ActivityLauncher.startFragment(fragment, ShareCollectFragment.class, data);
                return true;
            }
            break;
          case "pay":
            switch (uri.getEncodedPath()) {
              case "/":
                // The params value has already been decoded by getQueryParameter and is
                // URL-decoded once more before it becomes the order argument for the WeChat
                // charge.
                String param = uri.getQueryParameter("params");
                param = URLDecoder.decode(param);
                payWithWechat(param);
                return true;
            }
            break;
          case "user":
            switch (uri.getEncodedPath()) {
              // The uid goes to a follow or unfollow request, and the page learns the outcome
              // through a JsBridge.Topic callback.
              case "/fw":
                String uid = uri.getQueryParameter("uid");
                followTopic(uid);
                return true;
              case "/ufw":
                String uidUF = uri.getQueryParameter("uid");
                unfollowTopic(uidUF);
                return true;
              case "/bindMobile":
                // Phone binding uses request code 36.
                ActivityLauncher.startFragmentForResult(fragment, BindPhoneFragment.class, 36);
                return true;
            }
            break;
          case "trip":
            if (App.isLoggedIn()) {
              ActivityLauncher.startFragment(fragment, NavigationRouteFragment.class);
              return true;
            } else {
              DeepLinkNavigator.openLoginOrRegisterDefault(fragment);
              return true;
            }
        }
        // An unmatched host or path under torsanor or cl ends up here and returns false.
        break;
    }
    return false;
  }

  private void unfollowTopic(String can) {
    // Matches followTopic except for the last request argument and the setUnfollow callback. In
    // RxJava 1 the first subscribeOn (io) decides where the request runs, and observeOn moves
    // results to the fragment's handler so loadUrl runs on the WebView's thread. The page receives
    // two quoted strings: the success flag ('true' or 'false') and the server message.
    Subscription subscription = ApiFactory.getFollowApi().doSocialAction(can, 1, 5)
      .subscribeOn(Schedulers.io())
      .retry(HttpUtils.retryOnTimeout())
      .doOnSubscribe(new Action0() {
        @Override
        public void call() {
        }
      })
      .subscribeOn(HandlerScheduler.create(fragment.getHandler()))
      .observeOn(HandlerScheduler.create(fragment.getHandler()))
      .subscribe(response -> {
        webView.loadUrl(String.format("javascript:JsBridge.Topic.setUnfollow('%s', '%s')",
          response.isSuccess(), response.getMessage()));
      }, v -> {
        // Any error left after the timeout retries shows a toast and reports false with a fixed
        // retry message.
        ToastUtils.showNetworkError();
        webView.loadUrl(String.format("javascript:JsBridge.Topic.setUnfollow('%s', '%s')",
          false, "网络异常, 请重试."));
      });
    fragment.addCallback(subscription);
  }

  private void followTopic(String can) {
    // Uses the same pipeline as unfollowTopic with last argument 4, and reports through setFollow.
    Subscription subscription = ApiFactory.getFollowApi().doSocialAction(can, 1, 4)
      .subscribeOn(Schedulers.io())
      .retry(HttpUtils.retryOnTimeout())
      .doOnSubscribe(new Action0() {
        @Override
        public void call() {
        }
      })
      .subscribeOn(HandlerScheduler.create(fragment.getHandler()))
      .observeOn(HandlerScheduler.create(fragment.getHandler()))
      .subscribe(response -> {
        webView.loadUrl(String.format("javascript:JsBridge.Topic.setFollow('%s', '%s')",
          response.isSuccess(), response.getMessage()));
      }, v -> {
        ToastUtils.showNetworkError();
        webView.loadUrl(String.format("javascript:JsBridge.Topic.setFollow('%s', '%s')",
          false, "网络异常, 请重试."));
      });
    fragment.addCallback(subscription);
  }

  /**
   * Shows a blocking progress dialog while the order is created and dismisses it on both success
   * and error. On success the pay info is serialized to JSON and passed to
   * WXPayEntryActivity.start2 with "wx". An unsuccessful response shows the server message.
   */
  private void payWithWechat(String torder) {
    BaseDialog baseDialog = BaseDialog.create(fragment.getActivity());
    baseDialog.show();
    final DialogPlus dialog = baseDialog.getDialog();
    Subscription subscription = ApiFactory.getPayApi().chargeBalance(torder, "4", "payOrder", 0L, "")
      .subscribeOn(Schedulers.io())
      .retry(HttpUtils.retryOnTimeout())
      .observeOn(HandlerScheduler.create(fragment.getHandler()))
      .subscribe(w -> {
        dialog.dismiss();
        //下完单调起支付页面
        if (w.isSuccess()) {
          String json = App.getGson().toJson(w.getData().getPayInfo());
          WXPayEntryActivity.start2(fragment, json, "wx");
          // The activity result becomes RESULT_OK as soon as payment is launched, before it
          // finishes.
          fragment.getActivity().setResult(Activity.RESULT_OK);
        } else {
          ToastUtils.showMessage(w.getMessage());
        }
      }, e -> {
        dialog.dismiss();
        ToastUtils.showNetworkError();
      });
    fragment.addCallback(subscription);
  }

  @Override
  public void onLogin() {
    if (App.isLoggedIn()) {
      webView.setToken(App.getToken());
    } else {
      DeepLinkNavigator.openLoginOrRegisterForResult(fragment, 34);
    }
  }

  @Override
  public void onChooseItem(String paramsJson) {
    // Reposts to the WebView's UI thread because the dialog must be built on the main looper.
    if (Looper.myLooper() != Looper.getMainLooper()) {
      webView.post(() -> onChooseItem(paramsJson));
      return;
    }
    BrowseData data = App.getGson().fromJson(paramsJson, BrowseData.class);
    final List<Map<String, String>> items = data.getItems();
    final String defaultKey = data.getDefaultKey();
    final String[] texts = new String[items.size()];
    int selectIndex = 0;
    // Each item map is expected to hold one key-to-label entry, and the label shown is the value
    // of the last entry iterated. selectIndex ends on the last item whose key equals defaultKey,
    // and stays 0 when nothing matches or defaultKey is empty. Example: items
    // [{"m":"Male"},{"f":"Female"}] with defaultKey "f" give texts ["Male","Female"] and
    // selectIndex 1.
    for (int i = 0; i < texts.length; i++) {
      Map<String, String> item = items.get(i);
      for (Map.Entry<String, String> stringStringEntry : item.entrySet()) {
        texts[i] = stringStringEntry.getValue();
        if (!TextUtils.isEmpty(defaultKey) && defaultKey.equals(stringStringEntry.getKey())) {
          selectIndex = i;
        }
      }
    }
    WheelSelectDialog dialog = new WheelSelectDialog(fragment.getActivity(), texts, selectIndex, new WheelSelectDialog.OnSelectedListener() {
      @Override
      public void onSelected(int which) {
        Map<String, String> it = items.get(which);
        // Sends back the chosen item's key, taking the last entry if there are several. Picking
        // index 1 in the example sends chooseSingleItemSuccess('f'), and an empty map sends ''.
        String key = "";
        for (Map.Entry<String, String> stringStringEntry : it.entrySet()) {
          key = stringStringEntry.getKey();
        }
        final String c = key;
        // Posted so loadUrl runs on the WebView's thread whichever thread the listener fires on.
        webView.post(new Runnable() {
          @Override
          public void run() {
            webView.loadUrl(String.format("javascript:JsBridge.chooseSingleItemSuccess('%s')", c));
          }
        });
      }
    });
    dialog.show();
  }

  @Override
  public void showCalendar(long timestamp, final Calendar maxDate) {
    // Reposts to the UI thread for the same reason as onChooseItem.
    if (Looper.myLooper() != Looper.getMainLooper()) {
      webView.post(() -> showCalendar(timestamp, maxDate));
      return;
    }
    Calendar calendar = Calendar.getInstance();
    // A non-zero timestamp in milliseconds overwrites the caller's maxDate and becomes the upper
    // bound. The picker itself always opens on today's date.
    if (timestamp != 0) {
      maxDate.setTime(new Date(timestamp));
    }
    // Calendar.MONTH is zero-based, so the month is passed as one-based by adding 1.
    DatePickerDialog.showDatePicker(fragment.getActivity(), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), new OnItemClickListener() {
      @Override
      public void onItemClick(DialogPlus dialogPlus, View view, Object time) {
        //这里做点时间处理
        Calendar now = (Calendar) time;
        int nowYear = now.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH);
        int nowDay = now.get(Calendar.DAY_OF_MONTH);
        if (null != maxDate) {
          int maxYear = maxDate.get(Calendar.YEAR);
          int maxMonth = maxDate.get(Calendar.MONTH);
          int maxDay = maxDate.get(Calendar.DAY_OF_MONTH);
          // Compares year first, then month, then day, so the time of day is ignored and the
          // maximum day itself is accepted. Example: with a maximum of month index 4, day 10, the
          // same year with month 5, day 1 is rejected, while month 4, day 10 passes. A rejection
          // shows a toast and leaves the page untouched.
          if (nowYear > maxYear || (nowYear == maxYear && nowMonth > maxMonth) || (nowYear == maxYear && nowMonth == maxMonth && nowDay > maxDay)) {
            ToastUtils.showMessage("你选择的时间不合理,请重新选择");
            return;
          }
        }
        // Sent as whole seconds since the epoch, dropping milliseconds.
        final long c = now.getTimeInMillis() / 1000;
        webView.post(new Runnable() {
          @Override
          public void run() {
            webView.loadUrl(String.format("javascript:JsBridge.setCalendar('%s')", c));
          }
        });
      }
    });
  }

  @Override
  public void onProgress(WebView view, int newProgress) {
    if (progressBar != null)
      progressBar.setProgress(newProgress);
  }

  /**
   * Public entry point for the picker result, and it remembers the path so submit will upload it.
   * If getPhoto left a callback name, the path goes to CL.android.setPhoto with that name and the
   * name is cleared. Otherwise, as with picks started by onChooseImage, it goes through
   * webView.setPhoto.
   */
  public void onPhotoPicked(Resource photo) {
    String path = photo == null ? null : photo.getFilePath();
    if (!TextUtils.isEmpty(path)) {
      pickedPhotos.add(path);
    }
    if (!TextUtils.isEmpty(pendingPhoto)) {
      webView.loadUrl(String.format("javascript:CL.android.setPhoto('%s','%s')", pendingPhoto, path));
      pendingPhoto = null;
    } else {
      webView.setPhoto(path);
    }
  }

  @Override
  public void onPageStart(WebView view, String url, Bitmap favicon) {
    if (progressBar != null) {
      progressBar.setProgress(0);
      progressBar.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onLoadError(WebView view, int errorCode, String description, String failingUrl) {
    // Errors are only logged, and the page is left as the WebView shows it.
    LogUtils.error("WebView加载出现错误, Url = " + failingUrl + " , description = " + description);
  }

  @Override
  public void hideShare() {
    pageLoaded = true;
  }

  @Override
  public void onPageEnd(WebView view, String url) {
    if (progressBar != null)
      progressBar.setVisibility(View.GONE);
    if (listener != null) {
      listener.setLoaded(pageLoaded);
      listener.setTitle(view.getTitle());
    }
  }

  @JavascriptInterface
  public void d(String msg) {
    LogUtils.log(msg);
  }

  @JavascriptInterface
  public void getPhoto(String callback) {
    pendingPhoto = callback;
    openPhotoPicker();
  }

  @JavascriptInterface
  public void submit(String json) {
    // Reposts to the UI thread so the progress dialog and request start from the main looper.
    if (Looper.myLooper() != Looper.getMainLooper()) {
      webView.post(() -> submit(json));
      return;
    }

    final BaseDialog baseDialog = BaseDialog.create(fragment.getContext());
    baseDialog.show();
    final DialogPlus dialog = baseDialog.getDialog();

    // Parses the JSON object as string keys and values, and a null value becomes "".
    Map<String, String> params = App.getGson().fromJson(json, new TypeToken<Map<String, String>>() {}.getType());
    boolean isImage = false;
    MultipartBody.Builder builder = new MultipartBody.Builder();
    for (Object k : params.keySet()) {
      String key = k.toString();
      String value = params.get(k) == null ? "" : params.get(k);
      File photo = new File(value);
      // A key starting with parkImgs that has a non-empty value is treated as an image path. It is
      // attached as an image part bounded to 2048x2048 only if onPhotoPicked delivered that path,
      // otherwise nothing is sent for it. Other keys, including empty parkImgs values, become text
      // fields. Example: {"name":"A","parkImgs1":"/x.jpg"} with /x.jpg picked yields a text part
      // name and an image part parkImgs1.
      if (key.startsWith("parkImgs") && !TextUtils.isEmpty(value)) {
        isImage = true;
        if (pickedPhotos.contains(value)) {
          builder.addPart(HttpUtils.imagePart(key, photo, new ImageCompressOptions(2048, 2048)));
        }
      } else {
        builder.addFormDataPart(key, value);
      }
    }

    if (isImage) {
      // Removes only the exact key "parkImgs", so prefixed keys such as parkImgs1 remain in the
      // params map.
      params.remove("parkImgs");
    }

    // uid stays empty when the user is logged out or there is no account. It is added to both the
    // multipart body and the params map so they carry the same value.
    String uid = "";
    AccountUser user = App.getAccountUser();
    if (App.isLoggedIn() && user != null) {
      uid = user.getId();
    }
    builder.addFormDataPart("uid", uid);
    params.put("uid", uid);
    // Wraps the built multipart body and receives the params map separately.
    SortedParamsBody sortedParamsBody = new SortedParamsBody(builder.build());
    sortedParamsBody.setParams(params);

    Subscription subscription = ApiFactory.createOrderApi2().submitH5Order(sortedParamsBody)
      .subscribeOn(Schedulers.io())
      .retry(HttpUtils.retryOnTimeout())
      .observeOn(HandlerScheduler.create(fragment.getHandler()))
      .subscribe(new Action1<String>() {
        @Override
        public void call(String jsonResult) {
          dialog.dismiss();
          // The raw server response string is inserted inside single quotes into
          // CL.Apply.submitHandler.
          webView.loadUrl(String.format("javascript:CL.Apply.submitHandler('%s')", jsonResult));
        }
      }, new Action1<Throwable>() {
        @Override
        public void call(Throwable e) {
          dialog.dismiss();
          LogUtils.logError(e);
          ToastUtils.showNetworkError();
        }
      });
    fragment.addCallback(subscription);

  }

  @JavascriptInterface
  public void submitSuper(String json) {
    if (Looper.myLooper() != Looper.getMainLooper()) {
      webView.post(() -> submitSuper(json));
      return;
    }

    final BaseDialog baseDialog = BaseDialog.create(fragment.getContext());
    baseDialog.show();
    final DialogPlus dialog = baseDialog.getDialog();

    Map<String, String> params = App.getGson().fromJson(json, new TypeToken<Map<String, String>>() {}.getType());
    boolean isImage = false;
    MultipartBody.Builder builder = new MultipartBody.Builder();
    for (Object k : params.keySet()) {
      String key = k.toString();
      String value = params.get(k) == null ? "" : params.get(k);
      File photo = new File(value);
      if (key.startsWith("parkImgs") && !TextUtils.isEmpty(value)) {
        isImage = true;
        if (pickedPhotos.contains(value)) {
          builder.addPart(HttpUtils.imagePart(key, photo, new ImageCompressOptions(2048, 2048)));
        }
      } else {
        builder.addFormDataPart(key, value);
      }
    }

    if (isImage) {
      params.remove("parkImgs");
    }

    String uid = "";
    AccountUser user = App.getAccountUser();
    if (App.isLoggedIn() && user != null) {
      uid = user.getId();
    }
    builder.addFormDataPart("uid", uid);
    params.put("uid", uid);
    SortedParamsBody sortedParamsBody = new SortedParamsBody(builder.build());
    sortedParamsBody.setParams(params);

    /**
     * 申请超级用户接口
     */
    Subscription subscription = ApiFactory.createOrderApi2().submitSuperOrder(sortedParamsBody)
      .subscribeOn(Schedulers.io())
      .retry(HttpUtils.retryOnTimeout())
      .observeOn(HandlerScheduler.create(fragment.getHandler()))
      .subscribe(new Action1<String>() {
        @Override
        public void call(String jsonResult) {
          dialog.dismiss();
          webView.loadUrl(String.format("javascript:CL.Apply.submitHandler('%s')", jsonResult));
        }
      }, new Action1<Throwable>() {
        @Override
        public void call(Throwable e) {
          dialog.dismiss();
          LogUtils.logError(e);
          ToastUtils.showNetworkError();
        }
      });
    fragment.addCallback(subscription);

  }

  @Override
  public void onChooseImage() {
    openPhotoPicker();
  }

  @Override
  public void onContact() {
    // A logged-in user opens the base info screen with request code 35, and anyone else gets login
    // with request code 34.
    if (App.isLoggedIn()) {
      ActivityLauncher.startFragmentForResult(fragment, UserBaseInfoFragment.class, 35);
    } else {
      DeepLinkNavigator.openLoginOrRegisterForResult(fragment, 34);
    }
  }

  /**
   * Implemented by the host and called on each onPageEnd with the loaded flag and the page title.
   */
  public interface PageCallback {
    void setTitle(String title);

    void setLoaded(boolean loaded);
  }


}
