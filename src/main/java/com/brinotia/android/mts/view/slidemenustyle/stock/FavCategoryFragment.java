/*
 * Drives a drill-down menu for picking which stock list the price board shows. The `currentLevel`
 * field records the screen being shown. `onCreateView` builds the fixed root, category, market and
 * optional favourite menus. A row tap either moves to a deeper level or picks a leaf. Picking a
 * leaf writes type, market, sector, favourite id and label into the watch-list options from
 * `MarketDataManager`, then backs out of the screen. Remote data (favourites, sectors, margin
 * baskets) is requested asynchronously; `getDatas` then returns the list for the current level,
 * and `updateTitle` and `loadFavList` refresh the header and the list.
 */
package com.brinotia.android.mts.view.slidemenustyle.stock;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.MarketAPICLient;
import com.brinotia.android.mts.data.MarketDataManager;
import com.brinotia.android.mts.dto.market.FavoriteItemDTO;
import com.brinotia.android.mts.dto.market.TF_SQ_WatchListOptions;
import com.brinotia.android.mts.dto.stock.FO_CM_PM_GetBasketListDTO;
import com.brinotia.android.mts.dto.stock.FO_CM_PM_GetBasketListRequest;
import com.brinotia.android.mts.dto.stock.FO_CM_PM_GetBasketListResponse;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.MTSFragment;

import java.util.ArrayList;

public class FavCategoryFragment extends MTSFragment implements View.OnClickListener {
  /**
   * Tags accepted by `updateData(int)`: 0 refreshes only the title and 1 refreshes only the list.
   */
  private static final int UPDATE_TITLE = 0;
  private static final int LOAD_FAV_LIST_DATA = 1;
  /**
   * Each level value must stay distinct, because `currentLevel`, `childKey` and market `id` are
   * all compared against these constants. `LEVEL_MARKETS_VNX200` is 19 even though it is listed
   * among the values 8 to 13.
   */
  private static final int LEVEL_ROOT = 0;
  private static final int LEVEL_MY_FAVORITES = 1;
  private static final int LEVEL_CATEGORIES = 2;
  private static final int LEVEL_MARKETS = 3;
  private static final int LEVEL_CATEGORIES_HOSE = 4;
  private static final int LEVEL_CATEGORIES_HNX = 5;
  private static final int LEVEL_CATEGORIES_UPCOM = 6;
  private static final int LEVEL_CATEGORIES_ALL_MARKET = 7;
  private static final int LEVEL_MARKETS_HOSE = 8;
  private static final int LEVEL_MARKETS_VN30 = 9;
  private static final int LEVEL_MARKETS_HNX = 10;
  private static final int LEVEL_MARKETS_HNX30 = 11;
  private static final int LEVEL_MARKETS_UPCOM = 12;
  private static final int LEVEL_MARKETS_ALL_STOCKS = 13;
  private static final int LEVEL_MARKETS_VNX200 = 19;
  private static final int LEVEL_MARGIN_STOCK_LIST = 14;
  private static final int LEVEL_PORTFOLIO = 15;
  private static final int LEVEL_MY_FAVORITES_SERVER = 16;
  private static final int LEVEL_MY_FAVORITES_LOCAL = 17;
  /**
   * The root, market, category and favourite menus are built once in `onCreateView`. `basketList`
   * is rebuilt on each successful basket response.
   */
  private ArrayList<FavoriteItemDTO> rootData;
  private ArrayList<FavoriteItemDTO> marketData;
  private ArrayList<FavoriteItemDTO> categoryData;
  private ArrayList<FavoriteItemDTO> myFavoriteData;
  private ArrayList<FO_CM_PM_GetBasketListDTO> basketList;
  private ListView lvFavCategory;
  private Button btnBack, btnCancel;
  /**
   * Created lazily the first time `loadFavList` runs and reused afterwards.
   */
  public TF_SQ_FavCategoryListViewControllerAdapter adapterList;
  private TextView tvTitleFavorite;
  /**
   * Called without a null check when a margin basket row is tapped, so it must be registered
   * before the margin list is used.
   */
  private OnChangeBasketId listenerBasketId;

  public void addListenerChangeBasketId(OnChangeBasketId listener) {
    listenerBasketId = listener;
  }

  /**
   * `currentTitle` holds the header text; `currentLevel` selects both the list returned by
   * `getDatas` and how a row tap is handled.
   */
  private String currentTitle = "";
  private int currentLevel = LEVEL_ROOT;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view =
        inflater.inflate(R.layout.tf_sq_fav_category_list_view_controller_activity, container,
            false);

    // The order in which items are added is their row order, because the click handler looks each
    // one up by the tapped position.
    rootData = new ArrayList<FavoriteItemDTO>();

    FavoriteItemDTO rootFavouritePortfolio = new FavoriteItemDTO();
    rootFavouritePortfolio.childKey = LEVEL_PORTFOLIO;
    rootFavouritePortfolio.name = MTSHelper.getString(R.string.PriceBoard_FavPortfolio);
    rootData.add(rootFavouritePortfolio);

    FavoriteItemDTO rootFavourite = new FavoriteItemDTO();
    rootFavourite.childKey = LEVEL_MY_FAVORITES;
    rootFavourite.name = MTSHelper.getString(R.string.PriceBoard_FavFavorite);
    rootData.add(rootFavourite);

    FavoriteItemDTO rootCategories = new FavoriteItemDTO();
    rootCategories.childKey = LEVEL_CATEGORIES;
    rootCategories.name = MTSHelper.getString(R.string.PriceBoard_FavCategory);
    rootData.add(rootCategories);

    FavoriteItemDTO rootMarkets = new FavoriteItemDTO();
    rootMarkets.childKey = LEVEL_MARKETS;
    rootMarkets.name = MTSHelper.getString(R.string.PriceBoard_FavMarkets);
    rootData.add(rootMarkets);

    // add list margin stock
    FavoriteItemDTO rootMarginList = new FavoriteItemDTO();
    rootMarginList.childKey = LEVEL_MARGIN_STOCK_LIST;
    rootMarginList.name = MTSHelper.getString(R.string.mts_stock_margin_list);
    rootData.add(rootMarginList);

    categoryData = new ArrayList<FavoriteItemDTO>();
    FavoriteItemDTO categoryHose = new FavoriteItemDTO();
    categoryHose.childKey = LEVEL_CATEGORIES_HOSE;
    categoryHose.name = MTSHelper.getString(R.string.PriceBoard_HOSE);
    categoryData.add(categoryHose);

    FavoriteItemDTO categoryHnx = new FavoriteItemDTO();
    categoryHnx.childKey = LEVEL_CATEGORIES_HNX;
    categoryHnx.name = MTSHelper.getString(R.string.PriceBoard_HNX);
    categoryData.add(categoryHnx);


    // The UPCOM category exists only when this flag is on, so the "all markets" entry sits at row
    // 2 or row 3.
    if (BuildConfig.getInstance().isEnableUPCOM) {
      FavoriteItemDTO categoryUpcom = new FavoriteItemDTO();
      categoryUpcom.childKey = LEVEL_CATEGORIES_UPCOM;
      categoryUpcom.name = MTSHelper.getString(R.string.PriceBoard_UPCOM);
      categoryData.add(categoryUpcom);
    }


    FavoriteItemDTO categoryAllMarkets = new FavoriteItemDTO();
    categoryAllMarkets.childKey = LEVEL_CATEGORIES_ALL_MARKET;
    categoryAllMarkets.name = MTSHelper.getString(R.string.PriceBoard_FavMarkets);
    categoryData.add(categoryAllMarkets);

    // Market items set `id` instead of `childKey`, so tapping one picks a leaf rather than opening
    // a level. The `id` is later mapped to a market code by `getMarketCodeByLevelMarket`.
    marketData = new ArrayList<FavoriteItemDTO>();
    FavoriteItemDTO marketsHose = new FavoriteItemDTO();
    marketsHose.id = LEVEL_MARKETS_HOSE;
    marketsHose.name = MTSHelper.getString(R.string.PriceBoard_HOSE);
    marketData.add(marketsHose);

    FavoriteItemDTO marketsVn30 = new FavoriteItemDTO();
    marketsVn30.id = LEVEL_MARKETS_VN30;
    marketsVn30.name = MTSHelper.getString(R.string.PriceBoard_VN30);
    marketData.add(marketsVn30);

    FavoriteItemDTO marketsVnx200 = new FavoriteItemDTO();
    marketsVnx200.id = LEVEL_MARKETS_VNX200;
    marketsVnx200.name = MTSHelper.getString(R.string.PriceBoard_VNX200);
    marketData.add(marketsVnx200);

    FavoriteItemDTO marketsHnx = new FavoriteItemDTO();
    marketsHnx.id = LEVEL_MARKETS_HNX;
    marketsHnx.name = MTSHelper.getString(R.string.PriceBoard_HNX);
    marketData.add(marketsHnx);

    // hnx 30
    if (BuildConfig.getInstance().enableHNX30) {
      FavoriteItemDTO marketsHnx30 = new FavoriteItemDTO();
      marketsHnx30.id = LEVEL_MARKETS_HNX30;
      marketsHnx30.name = MTSHelper.getString(R.string.PriceBoard_HNX30);
      marketData.add(marketsHnx30);
    }

    if (BuildConfig.getInstance().isEnableUPCOM) {
      FavoriteItemDTO marketsUpcom = new FavoriteItemDTO();
      marketsUpcom.id = LEVEL_MARKETS_UPCOM;
      marketsUpcom.name = MTSHelper.getString(R.string.PriceBoard_UPCOM);
      marketData.add(marketsUpcom);
    }


    // Without this flag `myFavoriteData` stays null. Every read of it is guarded by the same flag.
    if (BuildConfig.getInstance().enableUseLocalFavorite) {
      myFavoriteData = new ArrayList<FavoriteItemDTO>();
      FavoriteItemDTO myFavoriteServer = new FavoriteItemDTO();
      myFavoriteServer.childKey = LEVEL_MY_FAVORITES_SERVER;
      myFavoriteServer.name = getString(R.string.mts_fav_server);
      myFavoriteData.add(myFavoriteServer);

      FavoriteItemDTO myFavoriteLocal = new FavoriteItemDTO();
      myFavoriteLocal.childKey = LEVEL_MY_FAVORITES_LOCAL;
      myFavoriteLocal.name = getString(R.string.mts_fav_local);
      myFavoriteData.add(myFavoriteLocal);
    }
    // Views must be looked up before `listener()` attaches click handlers to them.
    initView(view);
    listener();
    return view;
  }

  private void initView(View view) {
    btnBack = (Button) view.findViewById(R.id.btn_fa_category_back);
    btnCancel = (Button) view.findViewById(R.id.btn_fa_category_cancel);

    tvTitleFavorite = (TextView) view.findViewById(R.id.titleFavoriteText);
    lvFavCategory =
        (ListView) view.findViewById(R.id.list_favorite_tf_sq_fav_category);
    lvFavCategory.setDividerHeight(0);
  }

  private void listener() {
    btnBack.setOnClickListener(this);
    btnCancel.setOnClickListener(this);

    lvFavCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> adapter, View itemView, int position, long rowId) {
        // Root level: the tapped item's `childKey` becomes the new level, and the branches below
        // handle that new level.
        if (currentLevel == LEVEL_ROOT) {
          FavoriteItemDTO item = rootData.get(position);
          currentLevel = rootData.get(position).childKey;
          // Starts the basket request; execution then reaches the final `else`, which calls
          // `notifyData` before the baskets arrive.
          if (currentLevel == LEVEL_MARGIN_STOCK_LIST) {
            loadBasketList();
          }
          currentTitle = item.getName();
          if (currentLevel == LEVEL_MY_FAVORITES) {
            if (BuildConfig.getInstance().enableUseLocalFavorite) {
              notifyData();
            } else {
              loadDataFavorite();
            }
          } else if (currentLevel == LEVEL_PORTFOLIO) {
            // Portfolio has no sub-level and is chosen immediately with no market, sector or
            // favourite id.
            setWatchListOption("portfolio", "", 0, 0, item.name);
            resumeToPriceboard();
          } else {
            notifyData();
          }
        } else if (currentLevel == LEVEL_MY_FAVORITES) {
          // With local favourites enabled, this level lists the two sources. Otherwise it lists
          // the server favourites themselves, and a tap chooses one.
          if (BuildConfig.getInstance().enableUseLocalFavorite) {
            FavoriteItemDTO item = myFavoriteData.get(position);
            currentTitle = item.name;
            currentLevel = item.childKey;

            if (currentLevel == LEVEL_MY_FAVORITES_SERVER) {
              loadDataFavorite();
            } else {
              // The local source needs no request, so the shared callback is fired directly.
              // `getDatas` then reads the favourite groups from local storage.
              callBackRequest.callBack();
            }
          } else {
            FavoriteItemDTO item = adapterList.getItemByPosition(position);
            if (item != null) {
              // The item's `codeName`, cast to int, is the favourite id. The market is fixed to
              // "O".
              setWatchListOption("favourite", "O", 0, (int) item.codeName, item.name);
              resumeToPriceboard();
            }
          }

        } else if (currentLevel == LEVEL_MARGIN_STOCK_LIST) {
          // The tapped position indexes `basketList`, which holds the baskets in response order.
          // The chosen basket id goes to the registered listener before the margin options are
          // set.
          listenerBasketId.changeBasketId(basketList.get(position).basketId);
          setWatchListOption("margin", "", 0, 0, "");
          resumeToPriceboard();
        } else if (currentLevel == LEVEL_CATEGORIES) {
          FavoriteItemDTO item = categoryData.get(position);
          currentTitle = item.name;
          currentLevel = item.childKey;
          // The level is changed first, so `getMarketCatalog` sees the chosen category. For
          // example, tapping HNX sets level 5, and the sector request is sent with "N".
          getsectorList(getMarketCatalog());
        } else if (currentLevel == LEVEL_CATEGORIES_HOSE
            || currentLevel == LEVEL_CATEGORIES_HNX
            || currentLevel == LEVEL_CATEGORIES_UPCOM
            || currentLevel == LEVEL_CATEGORIES_ALL_MARKET) {
          FavoriteItemDTO item = adapterList.getItemByPosition(position);
          if (item != null) {
            // For the all-markets category this yields "", which is passed as the market along
            // with the sector id.
            String marketCode = getMarketCodeByCategoriesLevel();
            String displayName = item.name;
            setWatchListOption("sector", marketCode, (int) item.id, 0, displayName);
            resumeToPriceboard();
          }
        } else if (currentLevel == LEVEL_MARKETS) {
          FavoriteItemDTO item = adapterList.getItemByPosition(position);
          if (item != null) {
            // The market code comes from `marketData` at the same row. For example, row 2 is
            // VNX200 (id 19), which maps to "Q".
            setWatchListOption("market", getMarketCodeByLevelMarket(marketData.get(position).id), 0, 0,
                item.name);
            resumeToPriceboard();
          }
        } else if (currentLevel == LEVEL_MY_FAVORITES_SERVER) {
          FavoriteItemDTO item = adapterList.getItemByPosition(position);
          if (item != null) {
            setWatchListOption("favourite", "O", 0, (int) item.codeName, item.name);
            resumeToPriceboard();
          }
        } else if (currentLevel == LEVEL_MY_FAVORITES_LOCAL) {
          FavoriteItemDTO item = adapterList.getItemByPosition(position);
          if (item != null) {
            setWatchListOption("favourite_local", "", 0, (int) item.codeName, item.name);
            resumeToPriceboard();
          }
        }
      }
    });
  }

  /**
   * Market code sent with the sector-list request. It differs from
   * `getMarketCodeByCategoriesLevel` only in the fallback, "all" instead of "".
   */
  protected String getMarketCatalog() {
    if (currentLevel == LEVEL_CATEGORIES_HOSE) {
      return "O";// HOSE Market
    } else if (currentLevel == LEVEL_CATEGORIES_HNX) {
      return "N";// HNX Market
    } else if (currentLevel == LEVEL_CATEGORIES_UPCOM) {
      return "U";// UPCOM Market
    } else {
      return "all";
    }
  }

  /**
   * Maps a market item's id to its market code. `LEVEL_MARKETS_ALL_STOCKS` maps to "", and any id
   * not listed maps to "all".
   */
  protected String getMarketCodeByLevelMarket(long levelMarket) {
    if (levelMarket == LEVEL_MARKETS_HOSE) {
      // HOSE Market
      return "O";
    } else if (levelMarket == LEVEL_MARKETS_VN30) {
      // VN30 Market
      return "V";
    } else if (levelMarket == LEVEL_MARKETS_HNX) {
      // HNX Market
      return "N";
    } else if (levelMarket == LEVEL_MARKETS_HNX30) {
      // HNX30 Market
      return "H";
    } else if (levelMarket == LEVEL_MARKETS_UPCOM) {
      // UPCOM Market
      return "U";
    } else if (levelMarket == LEVEL_MARKETS_VNX200) {
      // VNX200
      return "Q";
    } else if (levelMarket == LEVEL_MARKETS_ALL_STOCKS) {
      // All stocks
      return "";
    } else {
      // Reached for any id that is not one of the seven listed above.
      return "all";
    }
  }

  /**
   * Used both when choosing a sector and when `getDatas` looks up the cached sector list. Any
   * level other than HOSE, HNX or UPCOM falls back to "".
   */
  protected String getMarketCodeByCategoriesLevel() {
    if (currentLevel == LEVEL_CATEGORIES_HOSE) {
      // HOSE Market
      return "O";
    } else if (currentLevel == LEVEL_CATEGORIES_HNX) {
      // HNX Market
      return "N";
    } else if (currentLevel == LEVEL_CATEGORIES_UPCOM) {
      // UPCOM Market
      return "U";
    } else {
      return "";
    }
  }

  /**
   * Writes the chosen selection onto the object returned by `getDefaultWatchListOptions`. Nothing
   * else is set, and nothing is returned.
   */
  protected void setWatchListOption(String dataType, String market, int sectorId, int favId, String name) {
    TF_SQ_WatchListOptions options = MarketDataManager.getInstance().getDefaultWatchListOptions();
    options.typeId = dataType;
    options.marketId = market;
    options.sectorId = sectorId;
    options.favId = favId;
    options.displayText = name;
  }

  private void loadDataFavorite() {
    // The result is delivered to the inherited `callBackRequest`; `getDatas` later reads it back
    // through `getTF_MI_WatchListFavorite`.
    MarketDataManager.getInstance().TF_MI_WatchListFavorite(callBackRequest);
  }

  private void loadBasketList() {
    FO_CM_PM_GetBasketListRequest paras = new FO_CM_PM_GetBasketListRequest();
    // Baskets are requested for the account currently being viewed.
    paras.accountNo = getCurrentAccountViewed();

    MarketAPICLient.getInstance().FO_CM_PM_GetBasketList(paras, new APICallBack() {

      @Override
      public void onSuccess(APIResponse result) {
        // An error response shows ECI063 and leaves `basketList` unchanged.
        if (result.hasError()) {
          MTSHelper.showError(R.string.ECI063);
          return;
        }

        // A fresh list replaces the old one, copying only each entry's `basketName` (as `name`)
        // and `basketId`.
        basketList = new ArrayList<FO_CM_PM_GetBasketListDTO>();
        ArrayList<FO_CM_PM_GetBasketListDTO> temp =
            ((FO_CM_PM_GetBasketListResponse) result).result;
        for (int i = 0; i < temp.size(); i++) {
          FO_CM_PM_GetBasketListDTO dto = new FO_CM_PM_GetBasketListDTO();
          dto.name = temp.get(i).basketName;
          dto.basketId = temp.get(i).basketId;
          basketList.add(dto);
        }
        // Title and list updates are posted to the handler instead of being made here in the API
        // callback.
        updateBasketListHandler.sendEmptyMessage(0);
      }

      @Override
      public void onFailed(Throwable ex) {
        MTSHelper.showError(R.string.ECI063);

      }
    });
  }

  /**
   * A `Handler` built with no `Looper` uses the looper of the thread that creates it. That is the
   * thread on which the basket title and list refresh then run.
   */
  private Handler updateBasketListHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      updateTitle();
      loadFavList();
    }
  };


  private void getsectorList(String marketCodes) {
    // Sector results go to the inherited `callBackRequest`. `getDatas` later fetches them from
    // `MarketDataManager` by market code.
    MarketDataManager.getInstance().FO_TF_MI_Favourite_GetSectorList(marketCodes, callBackRequest);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Each resume redraws whatever level was last shown.
    notifyData();
  }

  @Override
  protected void updateData() {
    updateTitle();
    loadFavList();
  }

  @Override
  protected void updateData(int tag) {
    switch (tag) {
      case UPDATE_TITLE:
        updateTitle();
        break;
      case LOAD_FAV_LIST_DATA:
        loadFavList();
        break;
    }
  }

  private void loadFavList() {
    // Setting the adapter only once keeps the `ListView` bound to the same adapter. Later calls
    // just signal that `getDatas` may now return different contents.
    if (adapterList == null) {
      adapterList = new TF_SQ_FavCategoryListViewControllerAdapter(this);
      lvFavCategory.setAdapter(adapterList);
    }
    adapterList.notifyDataSetChanged();
  }

  private void updateTitle() {
    // `Fragment.getString` throws when the fragment is not attached, so nothing is updated after
    // detach.
    if (isAdded()) {
      if (currentLevel == LEVEL_ROOT) {
        currentTitle = MTSHelper.getString(R.string.mts_stock_list);
        tvTitleFavorite.setText(currentTitle);
      } else if (currentLevel == LEVEL_MY_FAVORITES) {
        currentTitle = MTSHelper.getString(R.string.PriceBoard_FavFavorite);
        tvTitleFavorite.setText(currentTitle);
      } else if (currentLevel == LEVEL_CATEGORIES) {
        currentTitle = MTSHelper.getString(R.string.PriceBoard_FavCategory);
        tvTitleFavorite.setText(currentTitle);
      } else if (currentLevel == LEVEL_CATEGORIES_HOSE) {
        tvTitleFavorite.setText(currentTitle);
      } else if (currentLevel == LEVEL_CATEGORIES_HNX) {
        tvTitleFavorite.setText(currentTitle);
      } else if (currentLevel == LEVEL_CATEGORIES_UPCOM) {
        tvTitleFavorite.setText(currentTitle);
      } else if (currentLevel == LEVEL_CATEGORIES_ALL_MARKET) {
        tvTitleFavorite.setText(currentTitle);
      } else if (currentLevel == LEVEL_MARKETS) {
        currentTitle = MTSHelper.getString(R.string.PriceBoard_FavMarkets);
        tvTitleFavorite.setText(currentTitle);
      } else if (currentLevel == LEVEL_MARKETS_HOSE) {
        currentTitle = MTSHelper.getString(R.string.PriceBoard_HOSE);
        tvTitleFavorite.setText(currentTitle);
      } else if (currentLevel == LEVEL_MARKETS_HNX) {
        currentTitle = MTSHelper.getString(R.string.PriceBoard_HNX);
        tvTitleFavorite.setText(currentTitle);
      } else if (currentLevel == LEVEL_MARKETS_HNX30) {
        currentTitle = MTSHelper.getString(R.string.PriceBoard_HNX30);
        tvTitleFavorite.setText(currentTitle);
      } else if (currentLevel == LEVEL_MARKETS_UPCOM) {
        currentTitle = MTSHelper.getString(R.string.PriceBoard_UPCOM);
        tvTitleFavorite.setText(currentTitle);
      } else if (currentLevel == LEVEL_MARKETS_VN30) {
        currentTitle = MTSHelper.getString(R.string.PriceBoard_VN30);
        tvTitleFavorite.setText(currentTitle);
      } else if (currentLevel == LEVEL_MARKETS_ALL_STOCKS) {
        currentTitle = MTSHelper.getString(R.string.PriceBoard_FavAll);
        tvTitleFavorite.setText(currentTitle);
      } else if (currentLevel == LEVEL_MARGIN_STOCK_LIST) {
        // Only the text view changes; `currentTitle` keeps the label of the root item that was
        // tapped.
        tvTitleFavorite.setText(MTSHelper.getString(R.string.mts_stock_margin_list));
      } else if (currentLevel == LEVEL_MY_FAVORITES_SERVER) {
        // For example, the label reads as the favourites title followed by the server label in
        // parentheses.
        currentTitle =
            getString(R.string.PriceBoard_FavFavorite) + " ( " + getString(R.string.mts_fav_server)
                + " ) ";
        tvTitleFavorite.setText(currentTitle);
      } else if (currentLevel == LEVEL_MY_FAVORITES_LOCAL) {
        currentTitle =
            getString(R.string.PriceBoard_FavFavorite) + " ( " + getString(R.string.mts_fav_local)
                + " ) ";
        tvTitleFavorite.setText(currentTitle);
      }
    }
  }

  @Override
  public void onClickInternal(View v) {
    int viewId = v.getId();
    // Cancel always leaves the screen, whatever the level.
    if (viewId == R.id.btn_fa_category_cancel) {
      getActivity().onBackPressed();
    } else if (viewId == R.id.btn_fa_category_back) {
      // Back moves one level up and redraws. Root, portfolio and any other unlisted level leave
      // the screen instead.
      switch (currentLevel) {
        case LEVEL_MY_FAVORITES:
        case LEVEL_CATEGORIES:
        case LEVEL_MARKETS:
        case LEVEL_MARGIN_STOCK_LIST:
          currentLevel = LEVEL_ROOT;
          notifyData();
          break;
        case LEVEL_CATEGORIES_HOSE:
        case LEVEL_CATEGORIES_HNX:
        case LEVEL_CATEGORIES_UPCOM:
        case LEVEL_CATEGORIES_ALL_MARKET:
          currentLevel = LEVEL_CATEGORIES;
          notifyData();
          break;
        case LEVEL_MARKETS_ALL_STOCKS:
        case LEVEL_MARKETS_HNX:
        case LEVEL_MARKETS_HNX30:
        case LEVEL_MARKETS_HOSE:
        case LEVEL_MARKETS_UPCOM:
        case LEVEL_MARKETS_VN30:
        case LEVEL_MARKETS_VNX200:
          currentLevel = LEVEL_MARKETS;
          notifyData();
          break;
        case LEVEL_MY_FAVORITES_SERVER:
        case LEVEL_MY_FAVORITES_LOCAL:
          currentLevel = LEVEL_MY_FAVORITES;
          notifyData();
          break;
        default: {
          getActivity().onBackPressed();
        }
      }
    }
  }

  /**
   * Returns the rows for `currentLevel`, with an empty list when no branch matches. At the margin
   * level it returns `basketList` as last filled by `loadBasketList`.
   */
  public ArrayList<? extends FavoriteItemDTO> getDatas() {
    if (currentLevel == LEVEL_ROOT) {
      return rootData;
    } else if (currentLevel == LEVEL_MY_FAVORITES) {
      if (BuildConfig.getInstance().enableUseLocalFavorite) {
        return myFavoriteData;
      }
      // Without local favourites, this level shows the server favourite groups directly.
      return MarketDataManager.getInstance().getTF_MI_WatchListFavorite();
    } else if (currentLevel == LEVEL_CATEGORIES) {
      return categoryData;
    } else if (currentLevel == LEVEL_MARGIN_STOCK_LIST) {
      return basketList;
    } else if (currentLevel == LEVEL_CATEGORIES_HOSE
        || currentLevel == LEVEL_CATEGORIES_HNX
        || currentLevel == LEVEL_CATEGORIES_UPCOM
        || currentLevel == LEVEL_CATEGORIES_ALL_MARKET) {
      return MarketDataManager.getInstance().getFO_TF_MI_Favourite_GetSectorList(
          getMarketCodeByCategoriesLevel());
    } else if (currentLevel == LEVEL_MARKETS) {
      return marketData;
    } else if (currentLevel == LEVEL_MY_FAVORITES_SERVER) {
      return MarketDataManager.getInstance().getTF_MI_WatchListFavorite();
    } else if (currentLevel == LEVEL_MY_FAVORITES_LOCAL) {
      return MarketDataManager.getInstance().loadFavGroupListFromLocal();
    }

    return new ArrayList<FavoriteItemDTO>();
  }

  private void resumeToPriceboard() {
    // `getActivity` is null once the fragment is detached, so no back press happens then.
    if (getActivity() != null)
      getActivity().onBackPressed();
  }

  @Override
  public int getUniqueId() {
    return 41;
  }

  /**
   * Receives the basket id picked from the margin stock list.
   */
  public interface OnChangeBasketId {
    void changeBasketId(String basketId);
  }
}
