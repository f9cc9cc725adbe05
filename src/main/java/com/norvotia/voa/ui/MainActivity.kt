/*
 * Hosts the navigation graph and ties three things to it: mini-player and banner visibility for
 * each destination, a Play Billing connection that controls ad removal, and ad consent before the
 * ads SDK starts. onCreate starts consent gathering, inflates the layout, registers the
 * destination listener, opens billing, and adds the banner only while the ad-removal preference is
 * off. When billing setup succeeds, subscription details are cached in productDetailsList for
 * launchPurchaseFlow, and existing purchases go to verifyPurchase, which writes the ad-removal
 * preference and clears the banner. The banner follows the activity's pause, resume and destroy
 * calls, and onDestroy also closes billing and stops playback.
 */
package com.norvotia.voa.ui

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.app.module.preferences.Pref
import com.norvotia.voa.BaseActivity
import com.norvotia.voa.R
import com.norvotia.voa.VOAApp
import com.norvotia.voa.databinding.ActivityMainBinding
import com.norvotia.voa.helper.recentToListen
import com.norvotia.voa.ui.ads.BannerAd
import com.norvotia.voa.ui.ads.GoogleConsentManager
import com.google.android.gms.ads.MobileAds
import com.library.media.common.PlayerEvent
import com.library.media.di.Media
import com.library.media.ui.PlayerViewModel

import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.codechimp.apprater.AppRater

class MainActivity : BaseActivity() {
    /**
     * Assigned inside the IO coroutine started by establishConnection, so it is not yet set when
     * onCreate returns; each reconnect replaces it with a new client.
     */
    private lateinit var billingClient: BillingClient
    lateinit var binding: ActivityMainBinding

    /**
     * Shared player model from Media: destination changes toggle its visibility, and onDestroy
     * sends it a stop event.
     */
    var playerModel: PlayerViewModel = Media.playerViewModel

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // Runs before the layout is inflated; if consent already allows ads, the SDK is
        // initialized from inside this call.
        googleMobileAdsConsent()

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val navController = findNavController(R.id.nav_host_fragment_activity_main)

        lifecycleScope.launch {
            // Destinations not named in either branch leave the mini player and banner in whatever
            // state the previous destination set.
            navController.addOnDestinationChangedListener { _, destination, _ ->
                when (destination.id) {
                    R.id.fragment_tabs, R.id.cateFragment, R.id.itemsFragment, R.id.contentFragment, R.id.quizFragment, R.id.pronunciationFragment, R.id.pronunciationDetailFragment, R.id.cateVideoFragment -> {
                        lifecycleScope.launch(Dispatchers.Main) {
                            playerModel.setVisibility(true)
                            binding.bannerAd.visibility = View.VISIBLE
                        }
                    }

                    // Opening the video player stops current media and hides both the mini player
                    // and the banner; returning to a listed destination shows them again.
                    R.id.videoPlayerFragment -> {
                        lifecycleScope.launch(Dispatchers.Main) {
                            playerModel.onMediaEvent(
                                PlayerEvent.Stop
                            )
                            playerModel.setVisibility(false)
                            binding.bannerAd.visibility = View.GONE
                        }
                    }
                }
            }
        }
        lifecycleScope.launch {
            findViewById<View>(R.id.fragment_min_player).setOnClickListener {
                recentToListen(this@MainActivity)
            }
        }
        establishConnection()

        binding.bannerAd.apply {
            // The banner is added only while ad removal is off; a purchase found later by
            // verifyPurchase empties this container again.
            if (!Pref.isRemoveAd(this@MainActivity)) {
                removeAllViews()
                // The callback receives a visibility value from the ad component and applies it to
                // this container, so the container stays hidden until the ad reports otherwise.
                val banner = bannerAd.bannerAd(this@MainActivity) {
                    visibility = it
                }
                val param = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                this.gravity = Gravity.CENTER
                this.addView(banner, param)
            }
        }
        AppRater.app_launched(this@MainActivity)

    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment_activity_main)
        // Pops the navigation back stack first and falls back to the default behaviour only when
        // there is nothing to pop.
        return navController.navigateUp() || super.onSupportNavigateUp()
    }

    /**
     * Builds a fresh client on every call. Successful purchase updates go one by one to
     * verifyPurchase, and a successful setup starts queryProducts and then checkPurchased, whose
     * results arrive asynchronously in no fixed order.
     */
    fun establishConnection() {
        lifecycleScope.launch(Dispatchers.IO) {
            try {

                val pendingPurchaseParams = PendingPurchasesParams.newBuilder()
                    .enableOneTimeProducts()
                    .build()
                billingClient = BillingClient.newBuilder(this@MainActivity)
                    .enablePendingPurchases(pendingPurchaseParams)
                    .setListener { result, purchaseList ->
                        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                            if (!purchaseList.isNullOrEmpty()) {
                                purchaseList.forEach {
                                    verifyPurchase(it)
                                }
                            }

                        }
                    }
                    .enableAutoServiceReconnection()
                    .build()
                billingClient.startConnection(object : BillingClientStateListener {
                    override fun onBillingServiceDisconnected() {
                        // A disconnect runs the whole setup again, replacing billingClient with a
                        // newly built client.
                        establishConnection()
                    }

                    // Any setup result other than OK skips both queries, which leaves
                    // productDetailsList empty and makes launchPurchaseFlow a no-op.
                    override fun onBillingSetupFinished(result: BillingResult) {
                        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                            queryProducts()
                            checkPurchased()
                        }
                    }
                })
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }
    }

    /**
     * Keyed by product ID. queryProducts fills it and launchPurchaseFlow reads it, looking up the
     * SKU from Pref.getSubItemSku.
     */
    private val productDetailsList = HashMap<String, ProductDetails>()

    /**
     * Asks only for the single subscription whose ID is stored in Pref.getSubItemSku.
     */
    fun queryProducts() {
        val products = listOf(
            QueryProductDetailsParams.Product.newBuilder().setProductId(
                Pref.getSubItemSku(this)
            ).setProductType(BillingClient.ProductType.SUBS).build()
        )

        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder().setProductList(products).build()
        lifecycleScope.launch(Dispatchers.IO) {
            billingClient.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, prodDetailsList ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // The cache is cleared only on an OK result, so a failed query keeps whatever
                    // details were cached before.
                    productDetailsList.clear()
                    prodDetailsList.productDetailsList.forEach { prodDetails ->
                        productDetailsList[prodDetails.productId] = prodDetails
                    }
                }

            }
        }
    }

    /**
     * Runs two independent queries, one for one-time products and one for subscriptions, and
     * passes every returned purchase to verifyPurchase; either query may finish first.
     */
    fun checkPurchased() {
        lifecycleScope.launch(Dispatchers.IO) {
            val queryPurchase = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
            billingClient.queryPurchasesAsync(queryPurchase.build()) { p0, purchases ->
                if (p0.responseCode == BillingClient.BillingResponseCode.OK) {
                    if (purchases.isNotEmpty()) {
                        purchases.forEach { purchase ->
                            verifyPurchase(purchase)
                        }
                    }
                }
            }
        }

        lifecycleScope.launch(Dispatchers.IO) {
            val queryPurchase = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
            billingClient.queryPurchasesAsync(queryPurchase.build()) { p0, purchases ->
                if (p0.responseCode == BillingClient.BillingResponseCode.OK) {
                    if (purchases.isNotEmpty()) {
                        purchases.forEach { purchase ->
                            verifyPurchase(purchase)
                        }
                    }
                }
            }
        }


    }

    /**
     * A PURCHASED state sets ad removal on and clears the banner on the main thread; any other
     * state turns the flag off. With several purchases, the stored flag ends as whatever the last
     * processed purchase set.
     */
    private fun verifyPurchase(purchase: Purchase) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            Pref.setRemoveAd(this, true)
            lifecycleScope.launch(Dispatchers.Main) {
                binding.bannerAd.visibility = View.GONE
                binding.bannerAd.removeAllViews()
            }

            // Only purchases not yet acknowledged are acknowledged, using their purchase token;
            // the result callback is empty.
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
                lifecycleScope.launch(Dispatchers.IO) {
                    billingClient.acknowledgePurchase(
                        acknowledgePurchaseParams
                    ) {
                    }

                }


            }
        } else {
            Pref.setRemoveAd(this, false)

        }

    }

    /**
     * Returns silently unless the cache holds the stored SKU. The flow uses the token of the first
     * subscription offer, and returns if there are no offer details.
     */
    fun launchPurchaseFlow() {
        if (productDetailsList.containsKey(
                Pref.getSubItemSku(
                    this
                )
            )
        ) {
            val productDetail: ProductDetails = productDetailsList[Pref.getSubItemSku(
                this@MainActivity
            )] ?: return
            val offerToken: String = productDetail.subscriptionOfferDetails?.get(0)?.offerToken ?: return
            val productDetailsParamsList =
                listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                        .setProductDetails(productDetail)
                        // to get an offer token, call ProductDetails.getSubscriptionOfferDetails()
                        // for a list of offers that are available to the user
                        .setOfferToken(offerToken)
                        .build()
                )

            val billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build()

            billingClient.launchBillingFlow(this, billingFlowParams)
        }
    }

    /**
     * Shared guard for initializeMobileAdsSdk, which can be reached both from the consent callback
     * and from the immediate check that follows it.
     */
    private val isMobileAdsInitializeCalled = AtomicBoolean(false)

    private fun googleMobileAdsConsent() {
        val googleMobileAdsConsentManager =
            GoogleConsentManager.getInstance(applicationContext)
        googleMobileAdsConsentManager.gatherConsent(this) { _ ->
            if (googleMobileAdsConsentManager.canRequestAds) {
                initializeMobileAdsSdk()
            }


        }

        // Checked right away as well, so consent stored earlier lets ads start without waiting for
        // gatherConsent to call back.
        if (googleMobileAdsConsentManager.canRequestAds) {
            initializeMobileAdsSdk()
        }
    }


    private fun initializeMobileAdsSdk() {
        // getAndSet marks the call as done before the ad-removal check runs, so after the first
        // call no later call initializes ads, even if the preference has changed in the meantime.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return
        }

        // When ad removal is on, neither the SDK initialization nor the app-level ad load runs.
        if (!Pref.isRemoveAd(this)) {
            // Initialize the Google Mobile Ads SDK.
            MobileAds.initialize(this) {}

            (application as VOAApp).loadAd(this)
        }
    }


    /**
     * The same instance creates the banner in onCreate and receives the pause, resume and destroy
     * calls.
     */
    private val bannerAd = BannerAd()
    override fun onPause() {
        super.onPause()
        bannerAd.pauseAd(this)
    }

    override fun onResume() {
        super.onResume()
        bannerAd.resumeAd(this)
    }

    override fun onDestroy() {
        // The isInitialized check covers a destroy that happens before the IO coroutine has
        // assigned the client; endConnection is called only on a ready client.
        if (::billingClient.isInitialized) {
            if (billingClient.isReady) {
                billingClient.endConnection()
            }
        }
        bannerAd.destroyAd()
        // Media is stopped here because the player model is shared and would otherwise keep
        // playing after the activity is gone.
        playerModel.onMediaEvent(PlayerEvent.Stop)
        super.onDestroy()
    }
}
