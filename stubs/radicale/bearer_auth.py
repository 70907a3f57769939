"""Radicale auth plugin for the calendar and contacts sync tests: stands in for the sign-in server's OAuth2 access
tokens. A request with "Authorization: Bearer TOKEN" is the user that the file "tokens" (beside the htpasswd file,
lines "TOKEN:USER") gives the token; other requests are checked against the htpasswd file as usual."""
import os

from radicale.auth import htpasswd

_BEARER = "\0bearer"


class Auth(htpasswd.Auth):

    def __init__(self, configuration):
        super().__init__(configuration)
        self._tokens = os.path.join(os.path.dirname(configuration.get("auth", "htpasswd_filename")), "tokens")

    def get_external_login(self, environ):
        authorization = environ.get("HTTP_AUTHORIZATION", "")
        if authorization.startswith("Bearer "):
            return _BEARER, authorization[len("Bearer "):].strip()
        return ()

    def login(self, login, password):
        if login != _BEARER:
            return super().login(login, password)
        with open(self._tokens) as tokens:
            for line in tokens:
                token, _, user = line.strip().partition(":")
                if token and token == password:
                    return user
        return ""
