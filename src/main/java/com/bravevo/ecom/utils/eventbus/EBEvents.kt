/*
 * Marker types posted on the EventBus. Subscribers select by class, so the empty types signal by
 * their type alone and the others carry one value.
 */
package com.bravevo.ecom.utils.eventbus

import androidx.fragment.app.Fragment

class EBCartMessage
class EBCartIsUpdating
class EBFavChangedMessage
class EBLoginLogoutUpdate
class EBChangeUsername
class EBShopChanged
class EBCarrierChange
class EBShowServiceError
class EBMDiscoverIsVisible
class EBMCampaignsIsVisible
class EBSearchQuery(val query: String)
class EBChangeFragment(val fragment: Fragment)
/**
 * The splash screen posts these deep-link events as sticky events, so a screen opened later can
 * still read them.
 */
class EBNotifDeepLinkCategory(val categoryId: String)
class EBNotifDeepLinkProduct(val productId: String)
class EBNotifDeepLinkPromotion(val promotionId: String)
class EBNotifyDeepLinkWebLink(val webLink: String)
class EBNotifyDeepLinkRating(val ratingLink: String)
