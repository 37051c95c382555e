/*
 * Describes why a movie ad could not be prepared or played, using an error type that defaults to
 * OTHER_ERROR plus an optional list of per-network errors. errorCode gives the type as its enum
 * position, and getErrorMessage gives it as fixed English text. BannerErrorType is a separate set
 * of banner error kinds that this class does not use itself.
 */
package jp.tjkapp.adfurikunsdk.moviereward

class AdfurikunMovieError {

    var errorType: MovieErrorType = MovieErrorType.OTHER_ERROR
        internal set
    /**
     * Stays null unless the two-argument constructor supplies a list.
     */
    var adNetworkErrorList: List<AdNetworkError>? = null
        private set

    internal constructor(errorType: MovieErrorType) {
        this.errorType = errorType
    }

    /**
     * Keeps both defaults, so errorType is OTHER_ERROR, errorCode is 8 and the list is null.
     */
    constructor() {

    }

    internal constructor(errorType: MovieErrorType, adNetworkErrorList: List<AdNetworkError>?) {
        this.errorType = errorType
        this.adNetworkErrorList = adNetworkErrorList
    }

    /**
     * 広告展開エラーの種類を取得する
     * @return 広告展開エラーの種類
     */
    val errorCode: Int get() = errorType.ordinal

    /**
     * 広告展開エラーのメッセージを取得する
     * @return 広告展開エラーのメッセージ
     */
    fun getErrorMessage(): String {
        return when (errorType) {
            MovieErrorType.NO_AD -> "no ad"
            MovieErrorType.NO_NETWORK -> "no network"
            MovieErrorType.LOADING -> "loading"
            MovieErrorType.INVALID_APP_ID -> "invalid app id"
            MovieErrorType.API_REQUEST_FAILURE -> "api request failure"
            MovieErrorType.NO_SUPPORT_API_VERSION -> "not supported api version"
            MovieErrorType.PLAYER_ITEM_LOAD_FAILURE -> "player item load failure"
            MovieErrorType.PLAYER_ITEM_PLAY_FAILURE -> "player item play failure"
            MovieErrorType.OTHER_ERROR -> "other error"
        }
    }

    /**
     * The order matters because errorCode is each constant's position: NO_AD is 0, INVALID_APP_ID
     * is 3 and OTHER_ERROR is 8. Any new constant also needs its own branch in getErrorMessage.
     */
    enum class MovieErrorType {
        NO_AD,
        NO_NETWORK,
        LOADING,
        INVALID_APP_ID,
        API_REQUEST_FAILURE,
        NO_SUPPORT_API_VERSION,
        PLAYER_ITEM_LOAD_FAILURE,
        PLAYER_ITEM_PLAY_FAILURE,
        OTHER_ERROR
    }

    /**
     * バナーエラーの種類を定義したEnum
     */
    enum class BannerErrorType {
        NOT_NATIVE_ID,
        SETTING_EMPTY,
        BAD_REQUEST,
        ADAPI_ERR,
        CONNECT_ERR,
        UNKNOWN_ERR,
        AD_EMPTY,
        NOT_FOUND,
        NO_SUPPORT_API,
        NO_SUPPORT_TYPE,
        NO_ERROR
    }
}
