package grouplist

// The create-group screen lists friends through the friend view model.
typealias GroupListViewModel = app.friend.FriendViewModel
