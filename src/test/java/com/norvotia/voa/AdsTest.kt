/*
 * Robolectric tests for banner ads and the remove-ads subscription across the main screen, the
 * lesson reader and the video player. Each test starts with the subscription offered but not
 * bought, and billing state is reset afterwards. A test records a purchase when it needs one, and
 * then checks that Pref.isRemoveAd turns true and that each screen's banner container is hidden or
 * left empty.
 */
package com.norvotia.voa

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.navigation.findNavController
import com.android.billingclient.api.BillingClient
import com.app.module.domain.model.Video
import com.app.module.preferences.Pref
import com.google.android.gms.ads.AdView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.navigation.NavigationView
import com.norvotia.voa.ui.presenter.radio.RadioActivity
import com.norvotia.voa.ui.presenter.tabs.TabsFragmentDirections
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Banner ads through the stand-ins, and the remove-ads subscription through the billing stand-in. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * The same context the app code uses, so Pref reads in the tests see the app's writes.
     */
    private val context = TestSupport.context

    /** The subscription is on sale; only a test's own call makes it paid. */
    @Before
    fun offerSubscription() = BillingClient.setTestProductDetails(Pref.getSubItemSku(context), BillingClient.ProductType.SUBS, "offer")

    /**
     * Resetting billing after each test keeps a purchase from one test out of the next.
     */
    @After
    fun resetBilling() = BillingClient.resetTestState()

    /**
     * Returns the one AdView among the container's direct children, or null when there is none or
     * more than one.
     */
    private fun ad(container: ViewGroup) = (0 until container.childCount).map { container.getChildAt(it) }.filterIsInstance<AdView>().singleOrNull()

    /**
     * Builds a new RadioActivity on each call, so its banner shows the ad setting as it is at that
     * moment.
     */
    private fun readerBanner() = Robolectric.buildActivity(RadioActivity::class.java).setup().get().findViewById<ViewGroup>(R.id.adView)

    @Test
    fun bannerShowsWhileUnpaidAndThePurchaseFlowAnswersUnpaid() {
        val activity = MainScreen.start()
        assertEquals(View.VISIBLE, activity.binding.bannerAd.visibility)
        // isShown also requires every parent to be visible, so this checks that the ad is actually
        // on screen.
        assertTrue(ad(activity.binding.bannerAd)!!.isShown)
        assertTrue(ad(readerBanner()) != null)

        // The toolbar's purchase entry starts the billing flow. With no purchase recorded, it must
        // leave the ad setting off.
        MainScreen.tabs(activity).requireView().findViewById<MaterialToolbar>(R.id.toolbar)
            .menu.performIdentifierAction(R.id.menu_purchase, 0)
        TestSupport.idle()
        assertFalse(Pref.isRemoveAd(context))
        assertEquals(View.VISIBLE, activity.binding.bannerAd.visibility)
    }

    @Test
    fun aPaidSubscriptionHidesTheAds() {
        val activity = MainScreen.start()
        // The purchase is recorded only after the main screen has started, so the hiding must
        // happen in reaction to the drawer entry.
        BillingClient.setTestPurchase(Pref.getSubItemSku(context), BillingClient.ProductType.SUBS)
        MainScreen.tabs(activity).requireView().findViewById<NavigationView>(R.id.navigationView)
            .menu.performIdentifierAction(R.id.navigation_remove_ads, 0)
        TestSupport.idle()
        assertTrue(Pref.isRemoveAd(context))
        assertEquals(View.GONE, activity.binding.bannerAd.visibility)

        assertEquals(null, ad(readerBanner()))
        val navigation = activity.findNavController(R.id.nav_host_fragment_activity_main)
        // Opening the video player checks that its own banner slot gets no ad once the
        // subscription is paid.
        navigation.navigate(TabsFragmentDirections.actionFragmentTabsToVideoPlayerFragment(Video("v", "Video", "", "c", "", "2024-01-01")))
        TestSupport.idle()
        assertEquals(0, MainScreen.screen(activity).requireView().findViewById<LinearLayout>(R.id.bannerAd).childCount)
        // Back on the tabs, the main screen's banner stays away.
        navigation.popBackStack()
        TestSupport.idle()
        // Passes when there is no AdView at all or when it is not shown.
        assertFalse(ad(activity.binding.bannerAd)?.isShown ?: false)
    }

    @Test
    fun aSubscriptionBoughtEarlierIsFoundAtStart() {
        // Recording the purchase before launch checks that the start-up purchase query finds it
        // without any user action.
        BillingClient.setTestPurchase(Pref.getSubItemSku(context), BillingClient.ProductType.SUBS)
        val activity = MainScreen.start()
        // The query finishes asynchronously, so the test polls instead of asserting right away.
        assertTrue(TestSupport.waitFor { Pref.isRemoveAd(context) })
        TestSupport.idle()
        assertEquals(View.GONE, activity.binding.bannerAd.visibility)
    }
}
