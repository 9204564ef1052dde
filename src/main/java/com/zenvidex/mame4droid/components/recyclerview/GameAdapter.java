/*
 * Feeds a RecyclerView with game rows and one native-ad placeholder row, both kept in the mixed
 * items list. initialData fills that list and inserts an AwesomeNative entry, which
 * getItemViewType maps to the AdMob holder, while every other entry gets a game holder. Each game
 * row picks its state in bind from three sources: the downloading map held by the DownloadUtils
 * instance, whether the game's zip exists in romsDir, and the rate-us flags. The update methods
 * find affected rows by recomputing each game's download id and notify only those rows. Taps go
 * back to the host through ItemClickListener to start or cancel downloads.
 */
package com.zenvidex.mame4droid.components.recyclerview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import download.core.FetchCoreUtils;

import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.zenvidex.mame4droid.R;
import com.zenvidex.mame4droid.components.progressbar.CircleProgressBar;
import com.zenvidex.mame4droid.models.AwesomeNative;
import com.zenvidex.mame4droid.models.Download;
import com.zenvidex.mame4droid.models.GameData;
import com.zenvidex.mame4droid.models.Item;
import com.zenvidex.mame4droid.utils.DefaultSharePreferences;
import com.zenvidex.mame4droid.utils.DownloadUtils;
import com.zenvidex.mame4droid.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds GameData and AwesomeNative entries side by side, so indexes here are adapter positions
     * with the ad row counted.
     */
    private ArrayList<Item> items = new ArrayList<>();
    private ItemClickListener itemClickListener;
    /**
     * While false, any game flagged rateUs shows the rate prompt instead of its download control;
     * the dialog's positive button sets it to true.
     */
    private Boolean ratedUs = false;
    /**
     * Each game's archive lives at romsDir/<id>.zip; that path feeds the download id and also
     * decides the downloaded state.
     */
    private final File romsDir;
    private UnifiedNativeAd unifiedNativeAd = null;
    private NativeAd nativeAd = null;

    /**
     * onCreateViewHolder compares viewType against these values, and any value that is neither
     * TYPE_GAME nor TYPE_NATIVE_AD_ADMOB inflates the FAN layout.
     */
    private int TYPE_GAME = 0;
    private int TYPE_NATIVE_AD_ADMOB = 1;
    private int TYPE_NATIVE_AD_FAN = 2;
    private DownloadUtils downloadUtils;

    public GameAdapter(Context context, File romsDir, ItemClickListener itemClickListener, Boolean ratedUs) {
        this.romsDir = romsDir;
        this.itemClickListener = itemClickListener;
        this.ratedUs = ratedUs;
        downloadUtils = DownloadUtils.getInstance(context);
    }

    /**
     * Linear scan that returns the first AwesomeNative index, or -1 when the list has none, for
     * example after an empty initialData.
     */
    private int findItemNativeAd() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof AwesomeNative) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Derives the key from the rom URL plus the absolute zip path, so a game maps to the same map
     * key on every bind as long as romsDir stays the same; the int result is widened to long.
     */
    private Long getIdDownloading(GameData item) {
        File outputFile = new File(romsDir, item.id + ".zip");
        String filename = outputFile.getAbsolutePath();
        return (long) FetchCoreUtils.getUniqueId(item.rom, filename);
    }

    /**
     * Uses the same derivation as getIdDownloading; the right side is a primitive long, so the
     * Long argument is unboxed and compared by value, not by reference.
     */
    private Boolean isEqualId(Long id, GameData item) {
        File outputFile = new File(romsDir, item.id + ".zip");
        String filename = outputFile.getAbsolutePath();
        return id == (long) FetchCoreUtils.getUniqueId(item.rom, filename);
    }

    /**
     * Only records the download under its id and sends no notification, so the matching row shows
     * progress on its next bind.
     */
    public void addItemDownloading(Download download) {
        downloadUtils.getDownloadingMap().put(download.id, download);
    }

    public int getDownloadingSize() {
        return downloadUtils.getDownloadingMap().size();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Example: after initialData with six games, position 4 holds the AwesomeNative and returns
     * the ad type, and positions 0–3 and 5–6 return TYPE_GAME.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof AwesomeNative) {
            return TYPE_NATIVE_AD_ADMOB;
        }
        return TYPE_GAME;
    }

    /**
     * Example: with 6 games the ad goes in at index 4, so the list has 7 entries and games 4 and 5
     * move to 5 and 6; with 3 games it is appended at index 3; with none, no ad row is added.
     */
    public void initialData(List<GameData> games) {
        items.clear();
        items.addAll(games);
        if (items.size() > 4) {
            items.add(4, new AwesomeNative());
        } else if (items.size() > 0) {
            items.add(new AwesomeNative());
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The FAN holder's bind takes no position because it renders the adapter's nativeAd field
        // rather than an entry from items.
        if (holder instanceof ItemGame) {
            ((ItemGame) holder).bind(position);
        } else if (holder instanceof ItemNativeAdAdmob) {
            ((ItemNativeAdAdmob) holder).bind(position);
        } else if (holder instanceof ItemNativeAdFan) {
            ((ItemNativeAdFan) holder).bind();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_GAME) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_game, parent, false);
            return new ItemGame(view);
        } else if (viewType == TYPE_NATIVE_AD_ADMOB) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_native_ad_admob, parent, false);
            return new ItemNativeAdAdmob(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_native_ad_fan, parent, false);
            return new ItemNativeAdFan(view);
        }
    }

    /**
     * Notifies only the removed position, so later rows shift up without a full rebind.
     */
    public void removeNativeAd() {
        int index = findItemNativeAd();
        if (index != -1) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * Stores the ad that ItemNativeAdFan renders; items is not changed here, and the closing
     * notifyDataSetChanged makes every row bind again from the list.
     */
    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        if (items.size() > 3) {
            notifyItemInserted(4);
        } else {
            notifyItemInserted(0);
        }
        notifyDataSetChanged();
    }

    /**
     * Same flow as setNativeAd(NativeAd), storing the AdMob object instead.
     */
    public void setUnifiedNativeAd(UnifiedNativeAd unifiedNativeAd) {
        this.unifiedNativeAd = unifiedNativeAd;
        if (items.size() > 3) {
            notifyItemInserted(4);
        } else {
            notifyItemInserted(0);
        }
        notifyDataSetChanged();
    }

    /**
     * Acts only while the id is still tracked in the downloading map; ids missing from it are
     * ignored. Every game row whose derived id matches is notified.
     */
    public void updateItemDownload(long id) {
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i) instanceof GameData) {
                GameData _item = (GameData) this.items.get(i);
                if (downloadUtils.getDownloadingMap().containsKey(id) && isEqualId(id, _item)) {
                    notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * The id leaves the map before notifying, so the rebind skips the progress state and falls
     * through to the zip check, which shows downloaded when the file exists.
     */
    public void updateItemDownloaded(long id) {
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i) instanceof GameData) {
                GameData _item = (GameData) this.items.get(i);
                if (isEqualId(id, _item)) {
                    // Remove item downloading completed
                    downloadUtils.getDownloadingMap().remove(id);
                    notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * The key check means replace always finds an entry; setUpDownloading reads the stored
     * Download on the rebind.
     */
    public void updateItemDownloading(Download download) {
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i) instanceof GameData) {
                GameData _item = (GameData) this.items.get(i);
                if (downloadUtils.getDownloadingMap().containsKey(download.id) && isEqualId(download.id, _item)) {
                    // update new data downloading into list
                    downloadUtils.getDownloadingMap().replace(download.id, download);
                    notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Hands the rendered ad view to the placeholder entry; nothing happens when the list has no
     * AwesomeNative, such as after loading zero games.
     */
    public void setNativeAd(View view) {
        int index = findItemNativeAd();
        if (index != -1) {
            AwesomeNative awesomeNative = (AwesomeNative) items.get(index);
            awesomeNative.setNativeAd(view);
            notifyItemChanged(index);
        }
    }

    public void updateDownloaded(Map<String, Download> downloadedMap) {
    }

    public void updateDownloading(Map<String, Download> downloadingMap) {
    }

    /**
     * Host callbacks: cancelDownload gets the download id and the row's current adapter position,
     * and startDownload gets the game to fetch.
     */
    public interface ItemClickListener {
        void cancelDownload(long id, int pos);

        void startDownload(GameData item);
    }

    /**
     * Game row; bind picks one of four setUp methods, and each one sets the visibility of all four
     * controls because holders are reused across rows in different states.
     */
    public class ItemGame extends RecyclerView.ViewHolder {

        public RoundedImageView imageThumbnail;
        public TextView gameName;
        public AppCompatImageView buttonMore;
        public CircleProgressBar progressBar;
        public AppCompatImageView imageRateUs;
        public TextView textRateUs;

        public ItemGame(@NonNull View itemView) {
            super(itemView);
            imageThumbnail = itemView.findViewById(R.id.image_thumbnail);
            gameName = itemView.findViewById(R.id.text_name);
            buttonMore = itemView.findViewById(R.id.button_more);
            progressBar = itemView.findViewById(R.id.progress_bar_download);
            imageRateUs = itemView.findViewById(R.id.image_rate_us);
            textRateUs = itemView.findViewById(R.id.text_rate_us);
        }

        /**
         * After a successful delete the row is rebound, and because the zip is gone it shows
         * either the rate prompt or the start-download control.
         */
        private void deleteFile(Context context, GameData item) {
            File outputFile = new File(romsDir, item.id + ".zip");
            if (outputFile.delete()) {
                Toast.makeText(context, context.getString(R.string.text_delete_successfully),
                        Toast.LENGTH_SHORT).show();
                notifyItemChanged(getAdapterPosition());
            } else {
                Toast.makeText(context, context.getString(R.string.text_delete_failed),
                        Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * The preference records the rating across launches, and the adapter flag takes effect on
         * each game row's next bind.
         */
        private void showRatePopup(Context context) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.text_review_and_rate_us)
                    .setMessage(R.string.text_review_and_rate_us_5_star)
                    .setPositiveButton(R.string.text_review_and_rate_now, (dialog, which) -> {
                        new DefaultSharePreferences(context)
                                .put(DefaultSharePreferences.KEY_RATE_US, true);
                        ratedUs = true;
                        Utils.goStore(context, "com.mame.emulator.arcade");
                        dialog.dismiss();
                    })
                    .setNegativeButton(R.string.text_cancel, (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .show();
        }

        /**
         * Downloaded state shows only the overflow button; its popup offers a single Delete entry,
         * which removes the zip.
         */
        private void setUpDownloaded(GameData item) {
            buttonMore.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            imageRateUs.setVisibility(View.GONE);
            textRateUs.setVisibility(View.GONE);

            progressBar.setProgress(0);
            buttonMore.setOnClickListener(v -> {
                PopupMenu popup = new PopupMenu(v.getContext(), v);
                MenuItem deleteItem = popup.getMenu().add("Delete");
                deleteItem.setOnMenuItemClickListener(menuItem -> {
                    deleteFile(v.getContext(), item);
                    return true;
                });
                popup.show();
            });
        }

        /**
         * bind calls this only after finding the id in the map, so the lookup returns the stored
         * Download; its progress is cast to int for the ring, and tapping the ring asks the host
         * to cancel by that download's id.
         */
        private void setUpDownloading(GameData item) {
            Download progress = downloadUtils.getDownloadingMap().get(getIdDownloading(item));
            buttonMore.setVisibility(View.GONE);
            imageRateUs.setVisibility(View.GONE);
            textRateUs.setVisibility(View.GONE);

            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress((int) progress.progress);
            progressBar.setStatus(progress.getStatus());
            progressBar.setOnClickListener(v -> {
                itemClickListener.cancelDownload(progress.id, getAdapterPosition());
            });
        }

        /**
         * Not-downloaded state shows an empty ring in INIT status, and tapping it passes this game
         * to startDownload.
         */
        private void setUpNoDownload(GameData item) {
            buttonMore.setVisibility(View.GONE);
            imageRateUs.setVisibility(View.GONE);
            textRateUs.setVisibility(View.GONE);

            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
            progressBar.setStatus(CircleProgressBar.Status.INIT);
            progressBar.setOnClickListener(v -> {
                itemClickListener.startDownload(item);
            });
        }

        /**
         * The image and the text open the same dialog, so either one can be tapped.
         */
        private void setUpRateUs() {
            buttonMore.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            imageRateUs.setVisibility(View.VISIBLE);
            textRateUs.setVisibility(View.VISIBLE);

            imageRateUs.setOnClickListener(v -> showRatePopup(v.getContext()));
            textRateUs.setOnClickListener(v -> showRatePopup(v.getContext()));
        }

        /**
         * Precedence: a tracked download wins over an existing zip, and the rate prompt appears
         * only when no zip exists. Example: a game flagged rateUs whose zip is already present
         * shows the downloaded state, not the prompt.
         */
        public void bind(int position) {
            GameData item = (GameData) items.get(position);
            Glide.with(itemView)
                    .load(item.thumbnail)
                    .into(imageThumbnail);
            gameName.setText(item.title);

            if (downloadUtils.getDownloadingMap().containsKey(getIdDownloading(item))) {
                setUpDownloading(item);
            } else {
                File outputFile = new File(romsDir, item.id + ".zip");
                if (outputFile.exists()) {
                    setUpDownloaded(item);
                } else {
                    if (item.rateUs && !ratedUs) {
                        setUpRateUs();
                    } else {
                        setUpNoDownload(item);
                    }
                }
            }
        }
    }

    /**
     * The item view is a FrameLayout; its content is the view stored in the AwesomeNative entry,
     * or the placeholder image until one is set.
     */
    private class ItemNativeAdAdmob extends RecyclerView.ViewHolder {

        public ItemNativeAdAdmob(@NonNull View itemView) {
            super(itemView);
        }

        public void bind(int position) {
            // Clears the frame and takes the ad view from any holder it was bound to before, so a
            // holder never shows two ad views. Without an ad view it loads the placeholder instead.
            AwesomeNative nativeAd = (AwesomeNative) items.get(position);
            if (nativeAd.getNative() != null) {
                ((FrameLayout) itemView).removeAllViews();
                if (nativeAd.getNative().getParent() != null) {
                    ((ViewGroup) nativeAd.getNative().getParent()).removeView(nativeAd.getNative());
                }
                ((FrameLayout) itemView).addView(nativeAd.getNative());
            } else {
                Glide.with(itemView)
                        .load(R.drawable.big_placeholder)
                        .into((ImageView)itemView.findViewById(R.id.place_holder_native));
            }
        }
    }

    /**
     * Renders the adapter-level NativeAd through NativeAdView.render and adds the result to the
     * FrameLayout item view.
     */
    private class ItemNativeAdFan extends RecyclerView.ViewHolder {

        public ItemNativeAdFan(@NonNull View itemView) {
            super(itemView);
        }

        public void bind() {
            ((FrameLayout) itemView).addView(NativeAdView.render(itemView.getContext(), nativeAd));
        }
    }
}
