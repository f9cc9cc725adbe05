/*
 * Hosts the app's navigation graph and mini player, and ties banner ads and a subscription
 * purchase to that screen. onCreate gathers ad consent, inflates the layout, shows or hides the
 * player and banner for each destination, starts billing and, unless the stored remove-ad flag is
 * set, inserts a banner view. Billing runs as a chain: connecting the client leads to the product
 * query and the purchase check. Every purchase found, from that check or from the purchase
 * listener, passes through verifyPurchase, which writes the remove-ad flag and hides the banner.
 * launchPurchaseFlow needs queryProducts to have filled the product map first.
 */
package com.norvotia.voa

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.app.module.preferences.Pref
import com.norvotia.voa.databinding.ActivityMainBinding
import com.norvotia.voa.helper.recentToListen
import com.norvotia.voa.ui.ads.BannerAd
import com.norvotia.voa.ui.ads.GoogleConsentManager
import com.google.android.gms.ads.MobileAds
import com.library.media.common.PlayerEvent
import com.library.media.di.Media
import com.library.media.ui.PlayerViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.codechimp.apprater.AppRater

@AndroidEntryPoint
class MainActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate; coroutines from the destination listener and verifyPurchase later read
     * it to change the banner's visibility.
     */
    lateinit var binding: ActivityMainBinding

    /**
     * Connected in onStart and disconnected in onStop, and shown or hidden as destinations change.
     */
    @Inject
    var playerModel: PlayerViewModel = Media.playerViewModel

    /**
     * Created on an IO coroutine in establishConnection; each reconnect replaces it with a new
     * client.
     */
    private lateinit var billingClient: BillingClient
    /**
     * Keyed by product ID, filled only by queryProducts and read only by launchPurchaseFlow; it
     * stays empty until a product query succeeds.
     */
    private var productDetailsList =
        HashMap<String, ProductDetails>()
    private val bannerAd = BannerAd()
    /**
     * initializeMobileAdsSdk can be reached both from the consent callback and directly, so this
     * flag lets only the first call through.
     */
    private val isMobileAdsInitializeCalled = AtomicBoolean(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        // The AndroidX splash screen must be installed before super.onCreate.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        // Consent gathering starts before the layout exists; the ad SDK is initialized once
        // consent allows ad requests.
        googleMobileAdsConsent()
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val navController = findNavController(R.id.nav_host_fragment_activity_main)
        lifecycleScope.launch {
            // The listed destinations show the mini player and banner, and the video player hides
            // both; any other destination leaves their visibility unchanged.
            navController.addOnDestinationChangedListener { _, destination, arguments ->
                when (destination.id) {
                    R.id.fragment_tabs,
                    R.id.cateFragment,
                    R.id.itemsFragment,
                    R.id.contentFragment,
                    R.id.quizFragment,
                    R.id.pronunciationFragment,
                    R.id.pronunciationDetailFragment,
                    R.id.cateVideoFragment -> {
                        lifecycleScope.launch(Dispatchers.Main) {
                            playerModel.setVisibility(true)
                            binding.bannerAd.visibility = View.VISIBLE
                        }
                    }

                    R.id.videoPlayerFragment -> {
                        lifecycleScope.launch(Dispatchers.Main) {
                            // Playback is stopped before the mini player is hidden.
                            playerModel.onMediaEvent(PlayerEvent.Stop)
                            playerModel.setVisibility(false)
                            binding.bannerAd.visibility = View.GONE
                        }
                    }
                }
            }
        }
        lifecycleScope.launch {
            // Tapping the mini player calls recentToListen.
            findViewById<View>(R.id.fragment_min_player)
                .setOnClickListener {
                    recentToListen()
                }
        }
        establishConnection()
        val adView = binding.bannerAd
        val context = this
        // The banner is built only when the remove-ad flag is unset; the callback lets BannerAd
        // set the container's visibility, and a later purchase hides it through verifyPurchase.
        if (!Pref.isRemoveAd(context)) {
            adView.removeAllViews()
            bannerAd.bannerAd(context) { visibility -> adView.visibility = visibility }.also {
                val params = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                adView.gravity = Gravity.CENTER
                adView.addView(it, params)
            }
        }
        AppRater.app_launched(context)
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment_activity_main)
        // Falls back to the default handling when the nav controller has no destination to go up
        // to.
        return navController.navigateUp() || super.onSupportNavigateUp()
    }

    /**
     * Builds and connects a new client on an IO coroutine; any exception while building or
     * connecting is swallowed, leaving billing unavailable.
     */
    private fun establishConnection() {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                billingClient = BillingClient.newBuilder(this@MainActivity)
                    .enablePendingPurchases()
                    .setListener { result, list ->
                        if (result.responseCode == BillingClient.BillingResponseCode.OK && !list.isNullOrEmpty()) {
                            for (purchase in list) {
                                verifyPurchase(purchase)
                            }
                        }
                    }.build()
                billingClient.startConnection(object : BillingClientStateListener {
                    override fun onBillingServiceDisconnected() {
                        // A disconnect starts over with a brand-new client rather than
                        // reconnecting the old one.
                        establishConnection()
                    }

                    override fun onBillingSetupFinished(billingResult: BillingResult) {
                        // Only a successful setup triggers the product query and purchase check;
                        // failed setups are not retried here.
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            queryProducts()
                            checkPurchased()
                        }
                    }
                })
            } catch (_: Exception) {
            }
        }
    }

    private fun queryProducts() {
        // Asks for one subscription product whose ID comes from Pref.getSubItemSku.
        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder().setProductList(listOf(QueryProductDetailsParams.Product.newBuilder().setProductId(Pref.getSubItemSku(this)).setProductType(
                BillingClient.ProductType.SUBS).build())).build()
        lifecycleScope.launch(Dispatchers.IO) {
            billingClient.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetails ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && productDetails.isNotEmpty()) {
                    // The map is cleared only when the query succeeds with results, so a failed or
                    // empty query keeps earlier entries.
                    productDetailsList.clear()
                    for (details in productDetails) {
                        productDetailsList[details.productId] = details
                    }
                }
            }
        }
    }

    /**
     * Runs two independent queries, one for one-time products and one for subscriptions, so a
     * purchase of either type can set the flag; an empty result leaves the stored flag untouched.
     */
    private fun checkPurchased() {
        lifecycleScope.launch(Dispatchers.IO) {
            billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
            ) { billingResult, listPurchase ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && listPurchase.isNotEmpty()) {
                    for (purchase in listPurchase) {
                        verifyPurchase(purchase)
                    }
                }
            }
        }
        lifecycleScope.launch(Dispatchers.IO) {
            billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.SUBS).build(),
            ) { billingResult, listPurchase ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && listPurchase.isNotEmpty()) {
                    for (purchase in listPurchase) {
                        verifyPurchase(purchase)
                    }
                }
            }
        }
    }

    /**
     * Each call overwrites the stored flag from this one purchase's state, so when several
     * purchases are handled the last one decides. For example, a pending purchase following a
     * completed one leaves the flag false.
     */
    private fun verifyPurchase(purchase: Purchase) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            Pref.setRemoveAd(this, true)
            lifecycleScope.launch(Dispatchers.Main) {
                binding.bannerAd.visibility = View.GONE
            }
            // Play refunds purchases that stay unacknowledged; the acknowledgement result is
            // ignored.
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                lifecycleScope.launch(Dispatchers.IO) {
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams) { _ ->
                    }
                }
            }
        } else {
            // Any state other than PURCHASED, such as PENDING, clears the flag, but the banner is
            // not made visible again here.
            Pref.setRemoveAd(this, false)
        }
    }

    fun launchPurchaseFlow() {
        // Does nothing until queryProducts has stored details for the current SKU.
        if (productDetailsList.containsKey(Pref.getSubItemSku(this))) {
            productDetailsList[Pref.getSubItemSku(this)]?.let { productDetails ->
                val offerToken =
                    productDetails.subscriptionOfferDetails?.get(0)?.offerToken
                offerToken?.let {
                    val productDetailsParamsList =
                        listOf(
                            BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(
                                productDetails,
                            ).setOfferToken(it).build(),
                        )
                    val billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .build()
                    // The outcome arrives later at the purchase listener set in
                    // establishConnection, not here.
                    billingClient.launchBillingFlow(this, billingFlowParams)
                }
            }
        }
    }

    private fun googleMobileAdsConsent() {
        val googleConsentManager = GoogleConsentManager.getInstance(applicationContext)
        // The callback ignores the consent error and only checks whether ads may be requested.
        googleConsentManager.gatherConsent(this) { consentError ->
            if (googleConsentManager.canRequestAds) {
                initializeMobileAdsSdk()
            }
        }
        // This direct check lets initialization start at once when ad requests are already
        // allowed, without waiting for the callback.
        if (googleConsentManager.canRequestAds) {
            initializeMobileAdsSdk()
        }
    }

    private fun initializeMobileAdsSdk() {
        // getAndSet returns the previous value, so only the first call proceeds, and it marks the
        // flag even when the remove-ad flag then skips initialization.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return
        }

        // Initialize the Google Mobile Ads SDK.
        val context = this
        // With the remove-ad flag set, neither the SDK nor the app-level ad load is started.
        if (!Pref.isRemoveAd(context)) {
            MobileAds.initialize(context) {}
            (application as VOAApp).loadAd(this)
        }
    }


    override fun onStart() {
        super.onStart()
        // Pairs with the disconnect in onStop.
        playerModel.connect()
    }

    override fun onStop() {
        playerModel.disconnect()
        super.onStop()
    }

    public override fun onPause() {
        super.onPause()
        // Pauses the banner while the activity is in the background.
        bannerAd.pauseAd(this)
    }

    /** Called when returning to the activity */
    public override fun onResume() {
        super.onResume()
        bannerAd.resumeAd(this)
    }

    override fun onDestroy() {
        // endConnection is called only when the client reports ready.
        if (billingClient.isReady) {
            billingClient.endConnection()
        }
        // Releases the banner along with the activity.
        bannerAd.destroyAd()
        super.onDestroy()
    }
}
