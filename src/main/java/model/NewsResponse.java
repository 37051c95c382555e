package model;

/** The weather news reply, read through Gson (DetailTypeToken); the news card reads nothing from it here. */
public class NewsResponse {
}
