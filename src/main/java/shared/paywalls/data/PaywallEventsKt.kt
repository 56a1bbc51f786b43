package shared.paywalls.data
