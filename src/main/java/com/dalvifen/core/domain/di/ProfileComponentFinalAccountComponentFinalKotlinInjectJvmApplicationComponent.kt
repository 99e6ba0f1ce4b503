/*
 * Declares the component for one profile, built from an account component and a profile id. The
 * provided getter makes the id injectable, and ProfileScope bindings are held once per instance.
 * The screen component reaches account and app-wide dependencies through its parentComponent
 * field.
 */
package com.dalvifen.core.domain.di

import androidx.compose.runtime.internal.StabilityInferred
import com.dalvifen.core.common.di.ProfileScope
import com.dalvifen.core.data.account.di.AccountComponentFinalKotlinInjectJvmApplicationComponent
import me.tatarka.inject.annotations.Component
import me.tatarka.inject.annotations.Provides
import software.amazon.lastmile.kotlin.inject.anvil.MergeComponent
import software.amazon.lastmile.kotlin.inject.anvil.SingleIn
import software.amazon.lastmile.kotlin.inject.anvil.internal.Origin

@Component
@MergeComponent(scope = ProfileScope::class)
@SingleIn(scope = ProfileScope::class)
@Origin(ProfileComponent::class)
@StabilityInferred(parameters = 0)
public abstract class ProfileComponentFinalAccountComponentFinalKotlinInjectJvmApplicationComponent(
  @Component
  @Suppress("CONTEXT_RECEIVERS_DEPRECATED")
  val
      parentComponent: AccountComponentFinalKotlinInjectJvmApplicationComponent,
  @get:Provides
  @Suppress("CONTEXT_RECEIVERS_DEPRECATED")
  val profileId: String,
 ) : ProfileComponent,
    ProfileComponentFinalAccountComponentFinalKotlinInjectJvmApplicationComponentMerged {
  /**
   * create casts its receiver to the account component type, so calling it on any other
   * implementation of ProfileComponent.Factory throws ClassCastException.
   */
  public interface Factory : ProfileComponent.Factory {
    // The factory is implemented by the parent account component, which is passed on as the parent.
    public override fun create(profileId: String): ProfileComponent =
        ProfileComponentFinalAccountComponentFinalKotlinInjectJvmApplicationComponent::class.create(this as
        AccountComponentFinalKotlinInjectJvmApplicationComponent,
        profileId)
  }
}
