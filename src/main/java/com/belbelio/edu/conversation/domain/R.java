package com.belbelio.edu.conversation.domain;

public final class R {
    private R() {
    }

}
