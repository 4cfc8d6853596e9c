/*
 * Wraps each of Splash's action ids in argument-free NavDirections for
 * findNavController().navigate, and the private constructor leaves the companion functions as the
 * only entry. navigate throws when neither the current destination nor its graph has an action
 * with that id, so each id must stay declared for Splash in the graph.
 */
package com.garrotra.mobilepos.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.garrotra.mobilepos.R

/** Splash's actions in the navigation graph, as safe-args would generate them. */
class SplashDirections private constructor() {
    companion object {
        fun actionSplashToLogin(): NavDirections = ActionOnlyNavDirections(R.id.action_splash_to_login)
        fun actionSplashToSelectBusiness(): NavDirections = ActionOnlyNavDirections(R.id.action_splash_to_selectBusiness)
        fun actionSplashToRegisterDevice(): NavDirections = ActionOnlyNavDirections(R.id.action_splash_to_registerDevice)
        fun actionSplashToUserLogin(): NavDirections = ActionOnlyNavDirections(R.id.action_splash_to_userLogin)
        fun actionSplashToDashboard(): NavDirections = ActionOnlyNavDirections(R.id.action_splash_to_dashboard)
        fun actionSplashToPullData(): NavDirections = ActionOnlyNavDirections(R.id.action_splash_to_pullData)
        fun actionSplashSelf(): NavDirections = ActionOnlyNavDirections(R.id.action_splash_self)
    }
}
