package app.nav

import arguments.ArgumentBuilder
import graph.addNodeWithProps
import kotlinx.serialization.json.l_2
import navigation.ArgumentType
import navigation.NamedRoute
import navigation.NavArgument
import navigation.NavController
import navigation.NavGraphBuilder
import navigation.NavType
import runtime.ComposableLambda
import text.Strings

/**
 * Index 0 registers all routes on a NavGraphBuilder; every other index navigates and expects an
 * Int argument.
 */
class NavGraphLambda(val navController: NavController, val index: Int) : Function1<Any?, Unit> {
    override fun invoke(it: Any?) {
        when (index) {
            0->{
                it as NavGraphBuilder
                // Each route gets a distinct AdminLoginEffect index (0–11), so no two destinations
                // share content.
                it.addNodeWithProps("home", content = ComposableLambda(-1361947121, AdminLoginEffect(navController, 7), true))
                it.addNodeWithProps("createGroup", content = ComposableLambda(-1516809978, AdminLoginEffect(navController, 8), true))
                // Each argument's type falls back to NavType.node when the builder leaves it unset
                val groupArgument = ArgumentBuilder(7)
                // prepare() runs before value is read, and value is expected to hold another
                // ArgumentBuilder.
                groupArgument.prepare()
                val groupType = (groupArgument.value as ArgumentBuilder).value as ArgumentType?
                it.addNodeWithProps(
                    "group/{groupId}", listOf(
                        NamedRoute("groupId", NavArgument(groupType ?: NavType.node))
                    ), content = ComposableLambda(-1253112953, AdminLoginEffect(navController, 9), true)
                )
                val groupInfoArgument = ArgumentBuilder(7)
                groupInfoArgument.prepare()
                val groupInfoType = (groupInfoArgument.value as ArgumentBuilder).value as ArgumentType?
                it.addNodeWithProps(
                    "groupInfo/{groupId}", listOf(
                        NamedRoute("groupId", NavArgument(groupInfoType ?: NavType.node))
                    ), content = ComposableLambda(-989415928, AdminLoginEffect(navController, 10), true)
                )
                val chatArgument = ArgumentBuilder(7)
                chatArgument.prepare()
                val chatType = (chatArgument.value as ArgumentBuilder).value as ArgumentType?
                it.addNodeWithProps(
                    "chat/{peerId}", listOf(
                        NamedRoute("peerId", NavArgument(chatType ?: NavType.node))
                    ), content = ComposableLambda(-725718903, AdminLoginEffect(navController, 11), true)
                )
                val profileArgument = ArgumentBuilder(7)
                profileArgument.prepare()
                val profileType = (profileArgument.value as ArgumentBuilder).value as ArgumentType?
                it.addNodeWithProps(
                    "profile/{peerId}", listOf(
                        NamedRoute("peerId", NavArgument(profileType ?: NavType.node))
                    ), content = ComposableLambda(-462021878, AdminLoginEffect(navController, 0), true)
                )
                it.addNodeWithProps("myProfile", content = ComposableLambda(-198324853, AdminLoginEffect(navController, 1), true))
                it.addNodeWithProps("addFriend", content = ComposableLambda(65372172, AdminLoginEffect(navController, 2), true))
                it.addNodeWithProps("settings", content = ComposableLambda(329069197, AdminLoginEffect(navController, 3), true))
                it.addNodeWithProps("favorites", content = ComposableLambda(592766222, AdminLoginEffect(navController, 4), true))
                it.addNodeWithProps("admin", content = ComposableLambda(1201771258, AdminLoginEffect(navController, 5), true))
                it.addNodeWithProps("game", content = ComposableLambda(1465468283, AdminLoginEffect(navController, 6), true))
            }
            1->{
                // The "chat/", "group/" and "profile/" strings match the prefixes of the
                // parameterised routes registered under index 0.
                it as Int
                navController.navigate(
                    Strings.concat(it, "chat/"), l_2(7)
                )
            }

            2->{
                it as Int
                navController.navigate(
                    Strings.concat(it, "group/"), l_2(5)
                )
            }

            3->{
                it as Int
                navController.navigate(
                    Strings.concat(it, "profile/"), l_2(6)
                )
            }

            4->{
                it as Int
                navController.navigate(
                    Strings.concat(it, "chat/"), l_2(8)
                )
            }

            5->{
                it as Int
                navController.navigate(
                    Strings.concat(it, "group/"), l_2(13)
                )
            }

            6->{
                it as Int
                navController.navigate(
                    Strings.concat(it, "profile/"), l_2(15)
                )
            }


            7->{
                it as Int
                navController.navigate(
                    Strings.concat(it, "profile/"), l_2(17)
                )
            }

            else->{
                // Negative indexes and indexes of 8 and above all navigate toward profile, like 3,
                // 6 and 7, and differ only in the l_2 argument.
                it as Int
                navController.navigate(
                    Strings.concat(it, "profile/"), l_2(20)
                )
            }
        }

    }

}
